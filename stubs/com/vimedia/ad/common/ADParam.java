// Stand-in for the mediation host's ADParam (the host program is not rebuilt here). It records
// every status, open result and event that the adapter reports, in order, and logs each.
package com.vimedia.ad.common;

import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ADParam {

    public enum EVENTStatus {
        LOADSUCC, LOADFAIL, SHOW, CLICKED
    }

    public interface BiddingResult {
        void onWin();

        void onFail();
    }

    public interface NativeDataColseListener {
        void nativeClose();
    }

    /** The splash events tracked by id, as "LOADSUCC id". */
    public static final List<String> SPLASH_TRACKS = new ArrayList<>();
    private static int nextId = 1;

    /** What the adapter reported, in order. */
    public final List<String> events = new ArrayList<>();
    private final int id = nextId++;
    private final String type;
    private final String code;
    private final String positionName;
    private final boolean bidding;
    private final String tradeId = UUID.randomUUID().toString();
    private final HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, String> extraInfo = new HashMap<>();
    private BiddingResult biddingResult;
    private NativeDataColseListener nativeDataColseListener;
    private NativeAdData nativeData;

    public ADParam(String type, String code, String positionName, boolean bidding) {
        this.type = type;
        this.code = code;
        this.positionName = positionName;
        this.bidding = bidding;
    }

    private void record(String event) {
        events.add(event);
        LogUtil.i("ADParam", type + "#" + id + " " + event);
    }

    public static void splashTrack(String sdk, EVENTStatus status, String id) {
        SPLASH_TRACKS.add(status + " " + id);
        LogUtil.i("ADParam", sdk + " splash " + status + " " + id);
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getOpenType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getPositionName() {
        return positionName;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getSid() {
        return "sid-" + id;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setExtraInfo(String key, String value) {
        extraInfo.put(key, value);
    }

    public String getExtraInfo(String key) {
        return extraInfo.get(key);
    }

    public void setBiddingResult(BiddingResult biddingResult) {
        this.biddingResult = biddingResult;
    }

    public void biddingLoaded(int price) {
        record("bid " + price);
    }

    /** Host side: settles a bid that the adapter reported. */
    public void settleBid(boolean won) {
        if (won) {
            biddingResult.onWin();
        } else {
            biddingResult.onFail();
        }
    }

    public void setmNativeDataColseListener(NativeDataColseListener listener) {
        nativeDataColseListener = listener;
    }

    public void setNativeDataLoadSuccess(NativeAdData nativeData) {
        this.nativeData = nativeData;
        record("loaded");
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }

    public void setStatusLoadSuccess() {
        record("loaded");
    }

    public void setStatusLoadFail(String code, String msg) {
        record("loadFail " + code + " " + msg);
    }

    public void onDataLoaded() {
        record("dataLoaded");
    }

    public void onSelfShow() {
        record("selfShow");
    }

    public void onADShow() {
        record("show");
    }

    public void onClicked() {
        record("click");
    }

    public void onADReward() {
        record("reward");
    }

    public void onADPlayAgainShow() {
        record("playAgainShow");
    }

    public void onADPlayAgainClick() {
        record("playAgainClick");
    }

    public void setPlayAgainStatus(boolean status) {
        record("playAgain " + status);
    }

    public void openSuccess() {
        record("openSuccess");
    }

    public void openFail(String code, String msg) {
        record("openFail " + msg);
    }

    /** Closing a param releases its native data. */
    public void setStatusClosed() {
        record("closed");
        if (nativeDataColseListener != null) {
            nativeDataColseListener.nativeClose();
        }
    }
}
