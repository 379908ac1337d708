// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform): the liveness settings.
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {
    public List<LivenessTypeEnum> livenessTypeList;
    public boolean isSound = true;

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = livenessTypeList;
    }

    public void setSound(boolean sound) {
        isSound = sound;
    }
}
