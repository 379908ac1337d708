// Stand-in for Umeng share (com.umeng.socialize.media): an image attached to a share.
package com.umeng.socialize.media;

public class UMImage {
}
