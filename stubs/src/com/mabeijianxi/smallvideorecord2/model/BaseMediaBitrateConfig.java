// Stand-in for the unserved small-video-record2 library: the bitrate mode of a compression, as the
// app passes it (LocalMediaConfig.Buidler.doH264Compress).
package com.mabeijianxi.smallvideorecord2.model;

public abstract class BaseMediaBitrateConfig {
}
