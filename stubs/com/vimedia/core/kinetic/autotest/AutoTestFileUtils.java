// Stand-in for the mediation host's AutoTestFileUtils (the host program is not rebuilt here): the
// host's automatic-test log, written to the log here.
package com.vimedia.core.kinetic.autotest;

import com.vimedia.core.common.utils.LogUtil;

import java.util.HashMap;

public class AutoTestFileUtils {
    public static void writeLog(HashMap<String, String> params) {
        LogUtil.i("AutoTest", String.valueOf(params));
    }
}
