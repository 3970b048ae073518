/*
 * Declares a parameter-map getter plus failure, success and update callbacks that take maps.
 */
package callbacks;

import java.util.Map;

public interface EventParams {
    Map getParams();
    void onFailure(Map params);
    void onSuccess(Map params);
    void onUpdate(Map params);
}
