// Stand-in for the mediation host's NativeAdData (the host program is not rebuilt here).
package com.vimedia.ad.nat;

import android.content.Context;

import com.vimedia.ad.common.ADParam;

import java.util.ArrayList;
import java.util.List;

public class NativeAdData extends NativeData {
    private final ADParam adParam;
    private Object data;
    private List<String> imageList = new ArrayList<>();

    public NativeAdData(Context context, ADParam adParam) {
        this.adParam = adParam;
    }

    public ADParam getADParam() {
        return adParam;
    }

    public void setRenderType(String renderType) {
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
