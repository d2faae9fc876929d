/*
 * Hook for finished request logs; ReLogInterceptor calls every bean of this type.
 */
package top.syrilia.io.treasure.log.request.callback;

import top.syrilia.io.treasure.log.request.model.ReLog;

public interface ReLogCallBack {

    void callback(ReLog reLog);
}
