/*
 * Unpacks downloaded update archives in order on a background loop. Until unzipIndex reaches the
 * number of zipKeys, it polls the scene's downloadedZips every 100 ms. Each finished file is
 * unzipped into resourceDir, the archive is deleted, and the stored versions preference goes up by
 * one. The first failed unzip stops the loop and shows a retry dialog wired to
 * RetryDialogListener. When every archive succeeds, it calls onResourcesReady.
 */
package com.zalvetor.android.loading;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.File;

final class UpdateQueueWorker
implements Runnable {
    final LoadingScene owner;

    UpdateQueueWorker(LoadingScene loadingScene) {
        this.owner = loadingScene;
    }

    @Override
    public final void run() {
        try {
            // Size is read once, so keys added later are not waited for.
            int size = this.owner.zipKeys.size();
            while (this.owner.unzipIndex < size) {
                if (this.owner.downloadedZips.size() > 0) {
                    String path = (String) this.owner.downloadedZips.get(0);
                    String zipName = path.substring(path.lastIndexOf("/") + 1);
                    this.owner.downloadedZips.remove(0);
                    boolean unzipped = StorageUtil.unzip(String.valueOf(this.owner.resourceDir) + zipName, this.owner.resourceDir);
                    // The archive is deleted whether or not unzipping succeeded.
                    File file = new File(String.valueOf(this.owner.resourceDir) + zipName);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (unzipped) {
                        // bump the stored resource version after each successful unzip
                        int version = Integer.parseInt(GameActivity.handinfoPrefs.getString("versions", "31")) + 1;
                        GameActivity.handinfoPrefs.edit().putString("versions", String.valueOf(version)).commit();
                        this.owner.unzipIndex++;
                        continue;
                    }
                    // The worker ends here without saving the version; the dialog's retry asks for the list again.
                    this.owner.unzipIndex = size;
                    ConfirmDialog dialog = new ConfirmDialog("\u63d0\u793a\uff01", "\u6e38\u620f\u66f4\u65b0\u51fa\u9519\u662f\u5426\u91cd\u65b0\u66f4\u65b0\uff1f", "\u786e\u8ba4", "\u9000\u51fa\u6e38\u620f");
                    dialog.setClickListener(new RetryDialogListener(this, dialog));
                    ControlManager.getSharedInstance().addControl(dialog);
                    return;
                }
                Thread.sleep(100L);
            }
            this.owner.onResourcesReady();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
