/*
 * Drives the start-up screen from splash through resource updates to the login scene as a byte
 * state machine. onResize advances state each tick, draw renders the screen and status text for
 * the current state, and parseStream handles the server's replies (30005 for the client update
 * check, 30001 for the resource list), which move state forward. Resource zips listed in 30001 are
 * fetched by two background threads that share zipKeys, zipIndex, unzipIndex and the bussy flag
 * with this object, and ResourceUnpackTask writes state from its own thread, which is why state is
 * volatile. update2 builds the server picker in state 0 and loads the bitmaps that finish
 * recycles.
 */
package com.zalvetor.android.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.download.ApkDownloader;
import com.zalvetor.android.animation.FrameLoop;
import com.zalvetor.android.audio.SoundManager;
import com.zalvetor.android.engine.input.ConfigInitializer;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.net.ConnectionChecker;
import com.zalvetor.android.net.NetConnection;
import com.zalvetor.android.net.ServerQueryTask;
import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.TextLabel;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动更新场景
 */
public final class LoadingScene extends FrameLoop
{
  /**
   * Frame counter for the animated dots; draw wraps it at 79 and adds one per frame.
   */
  private int frameCount2;
  /**
   * Zip keys from the 30001 reply, in download order; null until the first list arrives, which
   * draw checks in state 13.
   */
  public ArrayList zipKeys;
  public String version = null;
  public boolean active = false;
  /**
   * Volatile because ResourceUnpackTask sets it from a worker thread while onResize and draw read
   * it.
   */
  public volatile byte state = 1;
  /**
   * Time the current timed state began, used for the 3000 ms waits in states 2 and 101.
   */
  long stateStartTime = 0L;
  Map attributes = new HashMap();
  private ConnectionChecker serverConnector;
  Bitmap logoBitmap;
  Bitmap loginBackground;
  Bitmap scaledBackground;
  Bitmap loginLogo;
  public static Map cache = null;
  /**
   * When true, state 3 skips unpacking the bundled archive on first login and goes straight to
   * state 5.
   */
  public static boolean firstRun = false;
  private int barWidth = 200;
  /**
   * Width in pixels of progressText, measured when a new tip is picked.
   */
  private float textWidth = 0.0F;
  /**
   * Pixels the tip banner scrolls per frame.
   */
  private int scrollStep = 5;
  /**
   * How far the tip has moved left from the banner's right edge.
   */
  private float scrollOffset = 0.0F;

  /**
   * When set and GameActivity.halfRes is not, state 12 asks the server for supplementary
   * resources; onResourcesReady also persists it.
   */
  public static boolean halfResource = false;
  public String resourceDir;
  /**
   * Index of the zip being downloaded; only advanceZipIndex moves it forward, and DownloadWaitTask
   * stops once it reaches zipKeys.size().
   */
  int zipIndex = 0;
  /** Index into zipKeys of the next archive UpdateQueueWorker unzips. */
  int unzipIndex = 0;
  /**
   * True while a download is posted and not yet finished; set by DownloadWaitTask, cleared by
   * advanceZipIndex.
   */
  public boolean bussy = false;
  public int retryCount = 0;

  /**
   * Keys of zips whose download finished, appended by advanceZipIndex in order.
   */
  public List downloadedZips = new ArrayList();

  /**
   * Tip text currently scrolling in the banner; null means a new one is picked on the next draw.
   */
  private String progressText = null;
  int selectedHostIndex = 0;
  int selectedPortIndex = 0;

  /**
   * Copies ress.zip from the given assets folder into the target directory.
   */
  static void copyAssetZip(String assetDir, String targetDir) throws IOException
  {
    // Only an entry named exactly ress.zip is copied; if the folder has none the method returns
    // without writing, though the target folder is still created.
    String[] arrayOfString = GameActivity.getInstance().getActivity().getResources().getAssets().list(assetDir);
    File localFile1 = new File(targetDir);
    if (!localFile1.exists())
    {
      localFile1.mkdirs();
    }
    for (int i = 0; i < arrayOfString.length; i++)
    {
      String str = arrayOfString[i];
      if (str.equals("ress.zip"))
      {
        File localFile2 = new File(localFile1, str);
        // An old copy is deleted first so the new file is written from scratch.
        if (localFile2.exists())
          localFile2.delete();
        InputStream localInputStream;
        // An empty folder name opens the archive from the assets root instead of building a path
        // with a leading slash.
        if (assetDir.length() != 0)
          localInputStream = GameActivity.getInstance().getActivity().getAssets().open(assetDir + "/" + str);
        else
          localInputStream = GameActivity.getInstance().getActivity().getAssets().open(str);
        FileOutputStream localFileOutputStream = null;
        try {
          localFileOutputStream = new FileOutputStream(localFile2);
          byte[] arrayOfByte = new byte[1024];
          int j;
          // Copies in 1 KB chunks until read returns 0 or -1.
          while ((j = localInputStream.read(arrayOfByte)) > 0) {
            localFileOutputStream.write(arrayOfByte, 0, j);
          }
          localFileOutputStream.flush();
        } finally {
          // The nested finally closes the output stream even if closing the input throws.
          try {
            localInputStream.close();
          } finally {
            if (localFileOutputStream != null)
              localFileOutputStream.close();
          }
        }
        // Stops after the first match.
        return;
      }
    }
  }

  /**
   * Parses the 30001 reply: a UTF version, an int count, then count UTF zip keys. A count of 0
   * finishes at once through onResourcesReady; otherwise download progress is reset, existing
   * copies of the listed zips are deleted and the download and unzip threads start. Errors are
   * printed and leave the state unchanged.
   */
  private void readResourceList(DataInputStream paramDataInputStream)
  {
    try
    {
      Util.reset();
      this.version = paramDataInputStream.readUTF();
      int i = paramDataInputStream.readInt();
      String str1 = "zip资源数 ：　" + i;
      Util.reset();
      if (i == 0)
      {
        onResourcesReady();
        return;
      }

      this.resourceDir = (GameActivity.resDirectory + File.separator);
      this.zipKeys = new ArrayList();
      // A list asked for again (the retry after a failed update) is fetched from its first zip.
      this.zipIndex = 0;
      this.unzipIndex = 0;
      this.downloadedZips.clear();
      for (int j = 0; j < i; j++)
      {
        String str2 = paramDataInputStream.readUTF();
        String str3 = "zip key =" + str2;
        Util.reset();
        this.zipKeys.add(str2);
        // A key whose canonical path leaves resourceDir, such as "../x.zip", is left alone.
        File localFile = new File(this.resourceDir + str2);

        if (localFile.exists() && isInsideDirectory(new File(this.resourceDir), localFile))
          localFile.delete();
      }

      // DownloadWaitTask posts the downloads one by one while UpdateQueueWorker works from
      // unzipIndex.
      new Thread(new DownloadWaitTask(this)).start();

      new Thread(new UpdateQueueWorker(this)).start();
    }
    catch (Exception localException) {
      Util.printException(localException);
    }
  }

  /**
   * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
   * separator stops a sibling with a longer name from matching: with base /data/res,
   * /data/res2/a.zip would pass a plain prefix test but fails against /data/res/.
   */
  private static boolean isInsideDirectory(File baseDir, File file) throws IOException
  {
    String basePath = baseDir.getCanonicalPath();
    if (!basePath.endsWith(File.separator))
      basePath = basePath + File.separator;
    return file.getCanonicalPath().startsWith(basePath);
  }

  public final void setState(byte paramByte)
  {
    this.state = paramByte;
  }

  /**
   * Paints one frame: black fill, the login art outside the splash states, the two version lines,
   * a status line chosen by state, the scrolling tip banner from state 3 on (except 101 and 102),
   * and finally the shared controls on top.
   */
  @Override
  public final void draw(DrawHelper paramDrawHelper)
  {
    // One " ." plus one more for every 8 frames past the first 8, e.g. frameCount2 40 gives 5;
    // since the counter wraps at 79, the dots cycle from 1 to 9.
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(" .");
    for (int i = 1; i < this.frameCount2 / 8; i++)
      localStringBuffer.append(" .");

    if (this.frameCount2 == 79)
      this.frameCount2 = 0;

    paramDrawHelper.setClip(0.0F, 0.0F, GameActivity.screenWidth, GameActivity.screenHeight);
    paramDrawHelper.setColor(-16777216);
    paramDrawHelper.fillRect(0, 0, GameActivity.screenWidth, GameActivity.screenHeight);

    // The login art is skipped in the splash states 1, 2, 101 and 102, where only the logo or the
    // SDK splash shows.
    if ((this.state != 1) && (this.state != 2) && (this.state != 101) && (this.state != 102))
    {
      if (this.loginBackground != null) {
        paramDrawHelper.drawBitmapScaled(this.loginBackground, GameActivity.screenWidth >> 1, GameActivity.screenHeight >> 1, GameActivity.screenWidth, GameActivity.screenHeight, 3);
      }

      if (this.scaledBackground != null) {
        Util.drawWaveText(paramDrawHelper, this.scaledBackground, this.scaledBackground.getHeight() - 200, this.scaledBackground.getWidth(), this.scaledBackground.getHeight() - 200);

        paramDrawHelper.setClip(0.0F, 0.0F, GameActivity.screenWidth, GameActivity.screenHeight);
      }
      if (this.loginLogo != null) {
        // In mode 2 the logo is drawn at 1.5 times its size.
        if (GameActivity.modeByte == 2)
          paramDrawHelper.drawBitmapScaled(this.loginLogo, GameActivity.screenWidth >> 1, 30.0F, 1.5F * this.loginLogo.getWidth(), 1.5F * this.loginLogo.getHeight(), 17);
        else
          paramDrawHelper.drawBitmapAligned(this.loginLogo, GameActivity.screenWidth >> 1, 30.0F, 17);
      }
    }
    // Shows the stored resource version, "31" until onResourcesReady saves the server's version.
    String str1 = GameActivity.handinfoPrefs.getString("versions", "31");

    String str2 = "当前客户端版本： " + "1.0.3.3";
    paramDrawHelper.drawStrokedText(str2, -16777216, -804340, 20, 20, 20);
    String str3 = "当前资源版本： " + str1;
    paramDrawHelper.drawStrokedText(str3, -16777216, -804340, 20, 60, 20);
    // In the splash, unpack and server-picker states the connection is flagged as not alive and
    // any loading dialog is taken off screen; every other state flags it alive.
    if ((this.state == 4) || (this.state == 0) || (this.state == 1) || (this.state == 2) || (this.state == 101) || (this.state == 102))
    {
      GameActivity.getInstance().connectionAlive = false;

      if ((GameActivity.getInstance().loadingDialog != null) && (ControlManager.getSharedInstance().containsControl(GameActivity.getInstance().loadingDialog)))
        ControlManager.getSharedInstance().removeControl(GameActivity.getInstance().loadingDialog);
    }
    else
    {
      GameActivity.getInstance().connectionAlive = true;
    }

    // States 6 and 8 share the connecting text and 9 and 10 the client-update check; 3 and 5 add
    // no status line.
    switch (this.state) {
    case 1:
    case 2:
      if (this.logoBitmap != null)
        paramDrawHelper.drawBitmapAligned(this.logoBitmap, GameActivity.screenWidth >> 1, GameActivity.screenHeight >> 1, 3);
      break;
    case 6:
      paramDrawHelper.drawStrokedText("联网中 ,请稍候 " + localStringBuffer, -16777216, -804340, 20, GameActivity.screenHeight - 80, 36);
      break;
    case 7:
      paramDrawHelper.drawStrokedText("请求服务器列表  " + localStringBuffer, -16777216, -804340, 20, GameActivity.screenHeight - 80, 36);
      break;
    case 8:
      paramDrawHelper.drawStrokedText("联网中 ,请稍候 " + localStringBuffer, -16777216, -804340, 20, GameActivity.screenHeight - 80, 36);
      break;
    case 9:
      paramDrawHelper.drawStrokedText("检查客户端是否需要更新  " + localStringBuffer, -16777216, -804340, 20, GameActivity.screenHeight - 80, 36);
      break;
    case 12:
      paramDrawHelper.drawStrokedText("检查是否有资源更新  " + localStringBuffer, -16777216, -804340, 20, GameActivity.screenHeight - 80, 36);
      break;
    case 10:
      paramDrawHelper.drawStrokedText("检查客户端是否需要更新  " + localStringBuffer, -16777216, -804340, 20, GameActivity.screenHeight - 80, 36);
      break;
    case 11:
      // The percentage comes from ApkDownloader while the new client downloads.
      paramDrawHelper.drawStrokedText("更新客户端中  " + ApkDownloader.percent + "%", -16777216, -804340, 20, GameActivity.screenHeight - 80, 36);
      break;
    case 4:
      paramDrawHelper.drawStrokedText("第一次安装处理资源中(大约一至两分钟):  " + localStringBuffer, -16777216, -804340, 20, GameActivity.screenHeight - 80, 36);
      break;
    case 13:
    {
      String str4 = "";
      String str5;
      // Shows which zip is downloading and its byte progress: with zipIndex 1 of 3 keys and 512000
      // of 2048000 bytes the lines read "2/3  25%" and "   (512k/2048k)". Once zipIndex reaches
      // the count, the second line reports that processing is under way instead.
      if (this.zipKeys != null) {
        int n = this.zipKeys.size();
        if (this.zipIndex >= n) {
          str5 = "更新完毕,处理资源中请稍等";
        } else {
          if (n > 0)
            str4 = (this.zipIndex + 1) + "/" + n;
          // Byte progress appears only once the total is known, which also keeps the division away
          // from zero.
          if (ApkDownloader.totalBytes > 0) {
            long l = ApkDownloader.downloadedBytes * 100L / ApkDownloader.totalBytes;
            str4 = str4 + "  " + l + "%";
            str5 = "   (" + ApkDownloader.downloadedBytes / 1000 + "k/" + ApkDownloader.totalBytes / 1000 + "k)";
          } else {
            str5 = "";
          }
        }
      } else {
        str5 = "";
      }
      paramDrawHelper.drawStrokedText("更新资源中:  " + str4, -16777216, -804340, GameActivity.screenWidth >> 1, GameActivity.screenHeight - 80, 40);
      paramDrawHelper.drawStrokedText(str5, -16777216, -695292, GameActivity.screenWidth >> 1, GameActivity.screenHeight - 80, 36);
      break;
    }
    case 101:
      if (SdkHelper.visible)
        SdkHelper.drawSplash();
      break;
    case 102:
    {
      boolean splashFlag = SdkHelper.visible;
      break;
    }
    case 5:
    case 3:
    }

    // A random tip scrolls right to left through a 600-pixel banner, centred horizontally with its
    // top 158 pixels above the bottom, clipped to the banner. It starts at the right edge and
    // moves scrollStep pixels a frame until it has travelled its own width plus 600, e.g. a
    // 400-pixel tip takes 1000 / 5 = 200 frames, then a new tip is picked.
    if ((this.state >= 3) && (this.state != 101) && (this.state != 102))
    {
      int i;
      int j;
      if (this.progressText == null) {
        this.progressText = com.zalvetor.android.data.LoadingScene.tips[Util.nextRandom(com.zalvetor.android.data.LoadingScene.tips.length - 1)];

        this.textWidth = FontCache.forScreen().measureText(this.progressText);
      }
      i = GameActivity.screenWidth - 600 >> 1;
      j = GameActivity.screenHeight - 158;

      paramDrawHelper.setColor(1426063360);
      paramDrawHelper.fillRoundRect(i, j, 600, 30, 8, 8);
      paramDrawHelper.setClip(i, j, 600.0F, 30.0F);
      int k = paramDrawHelper.getTextSize();
      // Adding (30 - k) >> 1 centres the text vertically in the 30-pixel bar.
      paramDrawHelper.drawText(this.progressText, i + 600 - this.scrollOffset, j + (30 - k >> 1));
      paramDrawHelper.setClip(0.0F, 0.0F, GameActivity.screenWidth, GameActivity.screenHeight);
      if (this.scrollOffset < this.textWidth + 600.0F)
        this.scrollOffset += this.scrollStep;
      else {
        this.progressText = null;
        this.scrollOffset = 0.0F;
      }
    }
    this.frameCount2 += 1;
    if (ControlManager.getSharedInstance() != null)
      ControlManager.getSharedInstance().drawControls(paramDrawHelper);
  }

  @Override
  public final boolean onDown(PointF paramF)
  {
    return false;
  }

  @Override
  public final boolean onDrag(PointF paramF1, PointF paramF2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  /**
   * Touch events go only to the shared controls; false when there are none.
   */
  @Override
  public final boolean onTouchEvent(MotionEvent paramMotionEvent, PointF localPointF)
  {
    if (ControlManager.getSharedInstance() != null) {
      return ControlManager.getSharedInstance().dispatchTouchEvent(paramMotionEvent, localPointF);
    }

    return false;
  }

  /**
   * Handles a server message by NetConnection.currentId, reading its body from the stream; it
   * always returns false.
   */
  @Override
  public final boolean parseStream(DataInputStream paramDataInputStream)
  {
    int i = NetConnection.currentId;

    String str1 = "logo 接收到指令号 : " + i;
    Util.reset();

    // Done for every message, whatever its id.
    GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1000));

    switch (i) {
    case 30001:
      try {
        // Resource list reply to the request sent in state 12.
        readResourceList(paramDataInputStream);
      } catch (Exception localException5) {
        Util.printException(localException5);
      }
      break;

    case 30002:
      try
      {
        Util.reset(); } catch (Exception localException2) {
        try {
          Util.printException(localException2);
        } catch (Exception localException3) {
          Util.printException(localException3);
        }
      }
      break;

    // 30005 answers the client update check sent in state 9: byte 1 is followed by a UTF download
    // address handed to a ClientUpdateDialog posted to the UI handler; any other byte moves on to
    // the resource check in state 12.
    case 30005:
      try
      {
        Util.reset();
        int j = paramDataInputStream.readByte();
        if (j == 1) {
          String str2 = paramDataInputStream.readUTF();
          String str3 = "客户端更新地址: " + str2;
          Util.reset();
          GameActivity.getInstance().getActivity().handler.post(new ClientUpdateDialog(this, str2));
        } else {
          this.state = 12;
        }
      } catch (Exception localException1) {
        Util.printException(localException1);
      }
    }
    return false;
  }

  /**
   * Passes the tap's coordinates to the shared controls and always reports it handled.
   */
  @Override
  public final boolean onTap(PointF paramF)
  {
    float f1 = paramF.x;
    float f2 = paramF.y;
    if (ControlManager.getSharedInstance() != null)
      ControlManager.getSharedInstance().dispatchTouch(f1, f2);
    return true;
  }

  @Override
  public final boolean onFling(PointF paramF1, PointF paramF2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  @Override
  public final boolean onDoubleTap(PointF paramF)
  {
    return false;
  }

  @Override
  public final boolean onScroll(PointF paramF1, PointF paramF2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  @Override
  public final boolean onDragStart(PointF paramF)
  {
    return false;
  }

  @Override
  public final boolean onDragEnd(PointF paramF1, PointF paramF2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  /**
   * In state 0 builds the server picker; in any state, once an activity exists, decodes the logo,
   * login background and login logo from raw resources looked up by name, plus a screen-sized copy
   * of the background.
   */
  @Override
  public final void update2()
  {
    try
    {
      if (this.state == 0)
      {
        Container localContainer = new Container(GameActivity.screenWidth, GameActivity.screenHeight);
        localContainer.setBorderColor(-16777216);
        String[] arrayOfString = { "203.0.113.137", "10.10.20.31", "203.0.113.142", "203.0.113.191", "203.0.113.162", "203.0.113.134", "203.0.113.143" };
        int[] arrayOfInt = { 30000, 23591, 8888, 1984, 1985, 1986, 1995, 18007, 15555, 23592, 23594, 29999 };

        // One label per host, stacked 60 pixels apart from 50; the first gets a distinct text
        // colour, and each gets a GroupTabListener holding the whole array and its index.
        TextLabel[] arrayOfTextLabel1 = new TextLabel[arrayOfString.length];
        for (int i = 0; i < arrayOfString.length; i++) {
          arrayOfTextLabel1[i] = new TextLabel(arrayOfString[i]);
          arrayOfTextLabel1[i].setFont(FontCache.forSize(30));
          arrayOfTextLabel1[i].refreshText();
          arrayOfTextLabel1[i].attachTo(localContainer, 20, 20, 100, i * 60 + 50);

          if (i == 0) {
            arrayOfTextLabel1[i].setTextColor(-256);
          }

          arrayOfTextLabel1[i].setClickListener(new GroupTabListener(this, arrayOfTextLabel1, i));

          localContainer.addChild(arrayOfTextLabel1[i]);
        }
        TextLabel[] arrayOfTextLabel2 = new TextLabel[arrayOfInt.length];
        // Ports come in pairs: even indexes hang off the first host label at j / 2 * 60, so j = 4
        // lands at 120, and each odd index hangs off the port before it; port 0 gets the distinct
        // colour.
        for (int j = 0; j < arrayOfInt.length; j++) {
          arrayOfTextLabel2[j] = new TextLabel(Integer.toString(arrayOfInt[j]));
          arrayOfTextLabel2[j].setFont(FontCache.forSize(30));
          arrayOfTextLabel2[j].refreshText();
          if (j % 2 == 0)
            arrayOfTextLabel2[j].attachTo(arrayOfTextLabel1[0], 20, 24, 200, j / 2 * 60);
          else {
            arrayOfTextLabel2[j].attachTo(arrayOfTextLabel2[(j - 1)], 20, 24, 100, 0);
          }

          if (j == 0) {
            arrayOfTextLabel2[j].setTextColor(-256);
          }
          arrayOfTextLabel2[j].setClickListener(new ServerTabListener(this, arrayOfTextLabel2, j));
          localContainer.addChild(arrayOfTextLabel2[j]);
        }

        ButtonWidget localButtonWidget = new ButtonWidget("渠道号:1102", 200, 80);
        localButtonWidget.attachTo(localContainer, 40, 40, -10, -10);
        localButtonWidget.setClickListener(new ServerSelectListener(this, arrayOfString, arrayOfInt, localContainer));
        localContainer.addChild(localButtonWidget);
        ControlManager.getSharedInstance().addControl(localContainer);
      }
      if (GameActivity.getInstance().getActivity() != null)
      {
        Context localContext = GameActivity.getInstance().getActivity().getAppContext();
        int k = localContext.getResources().getIdentifier("logo", "raw", localContext.getPackageName());

        InputStream localInputStream = Util.openRawStream(GameActivity.getInstance().getActivity(), k);
        this.logoBitmap = BitmapFactory.decodeStream(localInputStream);
        localInputStream.close();

        int m = localContext.getResources().getIdentifier("denglubjt_1", "raw", localContext.getPackageName());

        InputStream localInputStream2 = Util.openRawStream(GameActivity.getInstance().getActivity(), m);
        this.loginBackground = BitmapFactory.decodeStream(localInputStream2);
        localInputStream2.close();
        // draw runs the wave effect over this screen-sized copy.
        this.scaledBackground = Bitmap.createScaledBitmap(this.loginBackground, GameActivity.screenWidth, GameActivity.screenHeight, true);

        int n = localContext.getResources().getIdentifier("denglulg_1", "raw", localContext.getPackageName());

        InputStream localInputStream3 = Util.openRawStream(GameActivity.getInstance().getActivity(), n);
        this.loginLogo = BitmapFactory.decodeStream(localInputStream3);
        localInputStream3.close();
      }
    }
    catch (Exception localException) {
      Util.printException(localException);
    }
  }

  /**
   * Recycles each bitmap still alive and clears its field, so draw's null checks skip it
   * afterwards.
   */
  @Override
  public final void finish()
  {
    if ((this.logoBitmap != null) && (!this.logoBitmap.isRecycled())) {
      this.logoBitmap.recycle();
      this.logoBitmap = null;
    }
    if ((this.loginBackground != null) && (!this.loginBackground.isRecycled())) {
      this.loginBackground.recycle();
      this.loginBackground = null;
    }
    if ((this.scaledBackground != null) && (!this.scaledBackground.isRecycled())) {
      this.scaledBackground.recycle();
      this.scaledBackground = null;
    }
    if ((this.loginLogo != null) && (!this.loginLogo.isRecycled()))
    {
      this.loginLogo.recycle();
      this.loginLogo = null;
    }
  }

  /**
   * Advances the start-up state machine one step per call, then updates the shared controls.
   * States 10, 11 and 13 only wait for a server reply or download, 14 waits for the SDK, and 15
   * hands over to LoginScreen and moves to 16, which no case handles.
   */
  @Override
  public final void onResize() {
    // i counts sound indexes in state 5 and carries the adapter value in state 12.
    int i = 0;
    switch (this.state) {
    case 1:
      // If the SDK splash is visible it gets its own state 101, else the logo shows in state 2;
      // either way the 3000 ms timer starts now.
      SdkHelper.initSplash();
      this.stateStartTime = System.currentTimeMillis();
      if (SdkHelper.visible)
        this.state = 101;
      else {
        this.state = 2;
      }

      break;
    case 2:
      if (System.currentTimeMillis() - this.stateStartTime > 3000L)
        this.state = 3;
      break;
    case 3:
      // On first login, unless firstRun is set, the stored version is reset to "31" and the
      // bundled resources are unpacked in state 4 on a ResourceUnpackTask thread, which sets state
      // 5 when done; otherwise the state goes straight to 5.
      if (GameActivity.firstLogin) {
        this.state = 4;
        if (!firstRun) {
          GameActivity.handinfoPrefs.edit().putString("versions", "31").commit();
          new Thread(new ResourceUnpackTask(this)).start();
        }
        else {
          this.state = 5;
        }

      }
      else
      {
        this.state = 5;
      }

      break;
    case 14:
      if (SdkHelper.sdkInitialized)
      {
        this.state = 15;
      }

      break;
    case 15:
      LoginScreen localLoginScreen = new LoginScreen();
      GameActivity.getInstance().setScene(localLoginScreen);
      GameActivity.getInstance().setState(2);
      String str3 = "游戏主状态：" + GameActivity.getInstance().getState();
      Util.reset();
      this.state += 1;
      break;
    case 5:
      // Sound 3 is loaded before music starts, then indexes 0 to 24 are loaded; state 7 waits
      // while ServerQueryTask asks for the server list from the host in the "serverList"
      // preference or its fallback.
      SoundManager.getInstance().loadSound((byte) 3);
      SoundManager.getInstance();
      SoundManager.startMusic();
      while (i < 25) {
        SoundManager.getInstance().loadSound((byte) i++);
      }
      ControlManager.getInstance();
      this.state = 7;

      ServerQueryTask localServerQueryTask = new ServerQueryTask("android_HTTP/http_findServerInfo?ga.pcOrPh=1", GameActivity.handinfoPrefs.getString("serverList", "203.0.113.135:1111"));

      new Thread(localServerQueryTask).start();
      break;
    case 6:
      this.state = 8;
      // A checker is started only when none is running and no connected connection exists.
      if ((this.serverConnector == null) && ((GameActivity.getInstance().getConnection() == null) || (!GameActivity.getInstance().getConnection().isConnected())))
      {
        this.serverConnector = new ConnectionChecker();
        new Thread(this.serverConnector).start();
      }
      break;
    case 8:
      // Polls the checker: status 1 moves to 9, while status 2 or 10000 ms without an answer shows
      // a retry dialog; the checker is dropped in each of these cases.
      if (this.serverConnector != null)
      {
        if (this.serverConnector.getStatus() == 1) {
          this.state = 9;
          this.serverConnector = null;
        } else if (this.serverConnector.getStatus() == 2) {
          GameActivity.showDialog("连接失败", "无法连接到服务器,请检查网络设置以及状态!", "重试", "退出游戏");
          this.serverConnector = null;
        } else if (this.serverConnector.getElapsedTime() > 10000L) {
          GameActivity.showDialog("连接超时", "连接到服务器超时,请检查网络设置以及状态!", "重试", "退出游戏");
          this.serverConnector = null;
        }
      }
      break;
    case 9:
      // The state moves on before the send, so that a quick reply (30005) is not overwritten.
      this.state = 10;
      SdkHelper.checkClientUpdate();
      break;
    case 10:
    case 11:
      break;
    case 12:
      // j is 1 when halfResource is set and GameActivity.halfRes is not; i is 1 in mode 2 unless
      // the adapter type is 1.
      int j = (halfResource) && (!GameActivity.halfRes) ? 1 : 0;

      if ((GameActivity.modeByte == 2) && (GameActivity.adapterType != 1)) {
        i = 1;
      }
      // Set before the send, as in state 9: the 30001 reply moves the state on.
      this.state = 13;
      String str1 = GameActivity.handinfoPrefs.getString("versions", "31");
      GameActivity.getInstance().getKeyState();
      int m = GameActivity.modeByte;

      // Request body: UTF resource version, then mode, adapter value and supplementary flag as
      // bytes, sent with type 8 and id 902.
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      try {
        localDataOutputStream.writeUTF(str1);
        localDataOutputStream.writeByte(m);
        localDataOutputStream.writeByte(i);
        localDataOutputStream.writeByte(j);
        String str2 = "发送当前资源版本： " + str1 + ";适配类型：" + m + ";适配值：" + i + ";是否请求补充资源：" + j;

        Util.reset();
        GameActivity.getInstance().getConnection().sendWithType(8, 902, localByteArrayOutputStream.toByteArray());
        Util.reset();
        localDataOutputStream.close();
        localByteArrayOutputStream.close();
      } catch (IOException localIOException1) {
        Util.printException(localIOException1);
      }
    // Case 12 runs into this case, which only breaks.
    case 13:
      break;
    case 101:
      // The SDK splash lasts at least 3000 ms, then the timer restarts for another 3000 ms in
      // state 2.
      if ((System.currentTimeMillis() - this.stateStartTime > 3000L) && (SdkHelper.visible))
      {
        if (SdkHelper.bitmap != null)
          SdkHelper.bitmap = null;
        this.stateStartTime = System.currentTimeMillis();
        this.state = 2;
      }
      break;
    case 102:
      // Tests the SDK splash flags but changes nothing.
      if ((SdkHelper.dirty) && (System.currentTimeMillis() - SdkHelper.lastTime > 4000L) && 
        (SdkHelper.visible));

      break;
    }
    if (ControlManager.getSharedInstance() != null)
      ControlManager.getSharedInstance().update();
  }

  /**
   * Marks the current zip finished: records its key while the index is in range, moves to the next
   * one and clears bussy so DownloadWaitTask posts the following download. Synchronized on the
   * scene, as the same fields are touched from several threads.
   */
  public final synchronized void advanceZipIndex()
  {
    if (this.zipIndex < this.zipKeys.size())
    {
      this.downloadedZips.add(this.zipKeys.get(this.zipIndex));
    }
    this.zipIndex += 1;
    this.bussy = false;
    String str = "m_httpDownZip_index " + this.zipIndex;
    Util.reset();
  }

  /**
   * Persists the server's resource version, the adapter flag (1 when modeByte is 2) and, if
   * halfResource is set, the halfres flag, then initialises config and moves to state 14 to wait
   * for the SDK.
   */
  public final void onResourcesReady()
  {
    if (this.version != null) {
      GameActivity.handinfoPrefs.edit().putString("versions", this.version).commit();

      String str = "当前资源版本" + this.version;
      Util.reset();
    }
    if (GameActivity.adapterPrefs != null) {
      int i = GameActivity.modeByte == 2 ? 1 : 0;
      GameActivity.adapterPrefs.edit().putInt("adapter", i).commit();
    }
    if ((GameActivity.halfResPrefs != null) && (halfResource))
    {
      GameActivity.halfResPrefs.edit().putBoolean("halfres", true).commit();
    }

    ConfigInitializer.initialize();
    this.state = 14;
  }
}
