/*
 * Reads, writes and clears a trace id kept in the SLF4J MDC under the key PFTID, and generates new
 * ids as random UUIDs.
 */
package top.syrilia.io.treasure.webplus.context;

import org.slf4j.MDC;

import top.syrilia.io.treasure.base.util.uuid.IdUtils;

/**
 * <p>
 * 链路Id 上下文操作保存的
 * </p>
 *
 */
public class TraceIdContext {

  public static final ThreadLocal<String> CURRENT_TRANCE_ID = new InheritableThreadLocal<>();

  public static String getTraceId(){
    return MDC.get("PFTID");
  }

  public static void setTraceId(String traceId){
    MDC.put("PFTID", traceId);
  }

  /**
   * Also clears the inheritable thread-local, which no other method here reads or writes.
   */
  public static void clearTraceId(){
    CURRENT_TRANCE_ID.remove();
    MDC.remove("PFTID");
  }

  public static String generateTraceId(){
    return IdUtils.randomUUID();
  }

  private TraceIdContext(){}
}
