/*
 * Unpacks the resources bundled with the app on first login, on its own thread at raised priority:
 * copies ress.zip from the assets res folder into resDirectory, unzips it there, deletes the
 * archive, stores firstLogin as false and moves the scene to state 5. If a file is missing it
 * posts an SdkHelper refresh; on that or any other error firstLogin is stored as true and the
 * state is left unchanged.
 */
package com.zalvetor.android.loading;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.sdk.Util;

import java.io.File;
import java.io.FileNotFoundException;

final class ResourceUnpackTask
  implements Runnable
{
  final LoadingScene m_Active;

  ResourceUnpackTask(LoadingScene paramActive)
  {
    this.m_Active = paramActive;
  }

  @Override
  public final void run()
  {
    android.os.Process.setThreadPriority(-4);
    long l = System.currentTimeMillis();
    try
    {
      LoadingScene.copyAssetZip("res", GameActivity.resDirectory + File.separator);
      StorageUtil.unzip(GameActivity.resDirectory + File.separator + "ress.zip", GameActivity.resDirectory + File.separator);

      File localFile = new File(GameActivity.resDirectory + File.separator + "ress.zip");

      if (localFile.exists())
      {
        localFile.delete();
      }

      String str = "转移资源+解压资源所用时间：：：：  " + (System.currentTimeMillis() - l) / 1000L + "秒";

      Util.reset();
      GameActivity.handinfoPrefs.edit().putBoolean("firstLogin", false).commit();
      this.m_Active.setState((byte)5);
    } catch (FileNotFoundException localFileNotFoundException) {
      SdkHelper.postRefresh();
      GameActivity.handinfoPrefs.edit().putBoolean("firstLogin", true).commit();
    } catch (Exception localException) {
      Util.printException(localException);
      GameActivity.handinfoPrefs.edit().putBoolean("firstLogin", true).commit();
    }
  }
}
