package com.jaltavio.emenulib.vo;

import java.io.Serializable;

/**
 * A dish's picture files, as the image_info table gives them: the image and its small copy, each
 * with size and modification time. A dish without a row gets id + ".bmp" and id + "t.bmp".
 */
public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mId;
    private String mImage;
    private long mSize;
    private long mModifyTime;
    private String mSmallImage;
    private long mSmallSize;
    private long mSmallModifyTime;

    public ImageInfo(String id, String image, long size, long modifyTime, String smallImage,
                     long smallSize, long smallModifyTime) {
        mId = id;
        mImage = image;
        mSize = size;
        mModifyTime = modifyTime;
        mSmallImage = smallImage;
        mSmallSize = smallSize;
        mSmallModifyTime = smallModifyTime;
    }
}
