/*
 * Takes the URL at the scene's zipIndex from zipKeys and cuts out the file name after the last
 * slash. It then constructs an UpdateController with the activity, the URL, the resource directory
 * and that name.
 */
package com.zalvetor.android.loading;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.download.UpdateController;
import com.zalvetor.android.sdk.Util;

final class UpdateDownloadTask
implements Runnable {
    final DownloadWaitTask owner;

    UpdateDownloadTask(DownloadWaitTask downloadWaitTask) {
        this.owner = downloadWaitTask;
    }

    @Override
    public final void run() {
        String indexLog = " http  index: " + this.owner.owner.zipIndex;
        Util.reset();
        String url = (String) this.owner.owner.zipKeys.get(this.owner.owner.zipIndex);
        // For example, a/b/c.zip gives c.zip, and a URL without a slash keeps its full text
        // because lastIndexOf returns -1.
        String zipName = url.substring(url.lastIndexOf("/") + 1);
        String zipNameLog = "zipname http   " + zipName;
        Util.reset();
        new UpdateController(GameActivity.getInstance().getActivity(), url, this.owner.owner.resourceDir, zipName);
    }
}
