// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform): end states of a liveness run.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
