package com.jaltavio.emenulib.vo;

/**
 * A menu (菜谱) listed in caipu.dat: &lt;caipu id name url price gdsid&gt;text&lt;/caipu&gt;. url is the
 * page that shows it, gdsid and price the dish that charges for it.
 */
public class CaiPu {
    private String mTextContent;
    private String mId;
    private String mName;
    private String mUrl;
    private float mPrice;
    private String mGdsId;

    public void setTextContent(String textContent) {
        mTextContent = textContent;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float price) {
        mPrice = price;
    }

    public String getGdsId() {
        return mGdsId;
    }

    public void setGdsId(String gdsId) {
        mGdsId = gdsId;
    }
}
