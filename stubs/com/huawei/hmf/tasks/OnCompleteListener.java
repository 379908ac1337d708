// Stand-in for Huawei HMS tasks (com.huawei.hmf.tasks): completion callback of a Task.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
