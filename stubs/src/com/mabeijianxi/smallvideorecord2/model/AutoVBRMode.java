// Stand-in for the unserved small-video-record2 library: the automatic variable-bitrate mode the
// app asks for.
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {

    public AutoVBRMode() {
    }
}
