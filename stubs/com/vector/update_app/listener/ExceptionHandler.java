// Stand-in for UpdateAppManager (com.vector.update_app.listener): receives exceptions of the update check.
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
