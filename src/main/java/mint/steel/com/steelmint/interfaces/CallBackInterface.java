/*
 * Reports a request's outcome as either a result object or an error Status, each tagged.
 */
package mint.steel.com.steelmint.interfaces;

import mint.steel.com.steelmint.model.Status;

public interface CallBackInterface {

    void onSuccessResponse(Object object, String tag);

    void onErrorResponse(Status status, String tag);
}
