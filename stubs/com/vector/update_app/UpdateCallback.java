// Stand-in for UpdateAppManager (com.vector.update_app.UpdateCallback): the steps of an update check.
package com.vector.update_app;

public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    protected abstract void noNewApp(String error);

    protected abstract void onBefore();

    protected abstract void onAfter();
}
