/*
 * Serializable Lombok holder for one operation log entry. It records the module, remark, operation
 * type, source, outcome and error message. It also holds the request details, including the IP,
 * location, URL, method, type, the parameters and the response as strings, and the operator's
 * name, id and extra information.
 */
package top.syrilia.io.treasure.log.opertate.model;

import java.io.Serializable;

import lombok.Data;

import top.syrilia.io.treasure.log.opertate.enums.ExeStatus;
import top.syrilia.io.treasure.log.opertate.enums.OperateType;
import top.syrilia.io.treasure.log.opertate.enums.Source;

/**
 * <h1>操作日志</h1>
 */
@Data
public class OperateLogBO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String module;

    private String remark;

    private OperateType operateType;

    private Source source;

    private ExeStatus exeStatus;

    private String errorMsg;

    private String requestIp;

    private String requestLocation;

    private String requestUrl;

    private String requestMethod;

    private String requestType;

    private String requestParam;

    private String responseResult;

    private String operatorUserName;

    private Long operatorUserId;

    private String operatorInfo;
}
