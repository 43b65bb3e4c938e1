package com.bellera.app.top.business.workmanager;

import android.util.Base64;

import com.bellera.app.top.utility.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Signature files captured on the terminal.
 */
public class SignManager {

    private static SignManager signManager;

    private SignManager() {
    }

    public static synchronized SignManager getInstance() {
        if (signManager == null) {
            signManager = new SignManager();
        }
        return signManager;
    }

    /**
     * Base64 (no line breaks) of the file at the given path, or "" when it cannot be read.
     */
    public String convertPathToBase64New(String path) {
        if (!Utils.checkStringValue(path)) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            Utils.logPrint('E', "signature file not found:::" + path);
            return "";
        }
        try {
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "";
        }
    }
}
