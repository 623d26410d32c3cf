/*
 * Shows a survey question received from the server, with three option slots, and sends back the
 * chosen answer. readFrom decodes the question from a data stream and then builds and registers
 * the whole panel, so loadImages must run first to supply the frame and submit bitmaps. Option
 * toggles report clicks through OptionSelectListener, which sets selectedIndex; SubmitListener
 * then passes that index plus one to submitAnswer.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.ToggleWidget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SurveyDialog {
   private Container panel;
   private ScrollableImage iconImage;
   private TitleFrame titleLabel;
   private Bitmap closeBitmap;
   private FramePanel frame;
   private Bitmap frameBitmap;
   private ButtonWidget submitButton;
   private Bitmap submitBitmap;
   private Bitmap submitFocusBitmap;
   private String questionText;
   private String descriptionText;
   private String noteText;
   private TextArea questionLabel;
   private TextArea descriptionLabel;
   private TextArea noteLabel;
   private TextArea[] optionLabels;
   /**
    * -1 means no option chosen; otherwise it is an index into optionTexts.
    */
   int selectedIndex;
   ToggleWidget[] optionButtons;
   String[] optionTexts;
   private String firstOptionText;
   private String secondOptionText;
   /**
    * Fixed at 3, so readFrom always reads exactly three option strings.
    */
   private int optionCount;
   private int questionId;

   /**
    * readFrom replaces these placeholder texts, except noteText, which it never sets.
    */
   public SurveyDialog() {
      this.iconImage = null;
      this.closeBitmap = null;
      this.frameBitmap = null;
      this.questionText = "题目题目题目题目";
      this.descriptionText = "内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容内容";
      this.firstOptionText = "选项1选项1选项1";
      this.secondOptionText = "选项2选项2选项2";
      this.noteText = "";
      this.submitBitmap = null;
      this.submitFocusBitmap = null;
      this.submitButton = null;
      this.optionCount = 3;
      this.selectedIndex = -1;
   }

   public final void loadImages() {
      this.closeBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
      this.frameBitmap = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
      ControlManager.getSharedInstance();
      this.submitBitmap = ControlManager.loadImage("anniu_6");
      ControlManager.getSharedInstance();
      this.submitFocusBitmap = ControlManager.loadImage("anniu_6ax");
   }

   /**
    * Packs questionId as a 4-byte int, questionText as modified UTF-8 behind a 2-byte length, then
    * the answer byte, and sends them with type 4 and code 1318; e.g. answer 2 adds the single byte
    * 0x02.
    */
   public final void submitAnswer(byte answer) {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(byteStream);

      try {
         out.writeInt(this.questionId);
         out.writeUTF(this.questionText);
         out.writeByte(answer);
         GameActivity.getInstance().getConnection().sendWithType(4, 1318, byteStream.toByteArray());
         Util.reset();
         out.close();
         byteStream.close();
      } catch (IOException e) {
         Util.printException(e);
      }
   }

   /**
    * Expects an int id, then the question and description as UTF strings, then one UTF string per
    * option, in that order; a short stream throws EOFException before any widget is built.
    */
   public final void readFrom(DataInputStream in) throws IOException {
      Util.reset();
      this.questionId = in.readInt();
      this.questionText = in.readUTF();
      this.descriptionText = in.readUTF();
      this.optionButtons = new ToggleWidget[this.optionCount];
      this.optionTexts = new String[this.optionCount];
      this.optionLabels = new TextArea[this.optionCount];

      int i;
      for(i = 0; i < this.optionTexts.length; ++i) {
         this.optionTexts[i] = in.readUTF();
      }

      this.panel = new Container((byte)0, (byte)0);
      this.panel.setHideOnOutsideTouch(false);
      this.titleLabel = new TitleFrame("在线问卷", this.panel);
      this.panel.addChild(this.titleLabel);
      this.frame = new FramePanel(this.frameBitmap, this.panel.getWidth() - 40, this.panel.getHeight() - 60);
      this.frame.attachTo(this.panel, 20, 20, 20, 30);
      this.panel.addChild(this.frame);
      this.questionLabel = new TextArea(this.questionText);
      this.questionLabel.attachTo(this.frame, 20, 20, 10, 20);
      this.panel.addChild(this.questionLabel);
      this.descriptionLabel = new TextArea(this.descriptionText, this.frame.getWidth() - 40, this.questionLabel.getHeight() * 5);
      this.descriptionLabel.attachTo(this.questionLabel, 20, 36, 10, 10);
      this.panel.addChild(this.descriptionLabel);

      // Empty option texts get no toggle or label.
      for(i = 0; i < this.optionTexts.length; ++i) {
         if(!this.optionTexts[i].equals("")) {
            this.optionButtons[i] = new ToggleWidget();
            // Toggles stack by their own height: option i sits i*h+10 below the description, so
            // with h=40 the third option lands at 90.
            this.optionButtons[i].attachTo(this.descriptionLabel, 20, 36, 10, this.optionButtons[i].getHeight() * i + 10);
            this.optionButtons[i].setClickListener(new OptionSelectListener(this, i));
            this.panel.addChild(this.optionButtons[i]);
            this.optionLabels[i] = new TextArea(this.optionTexts[i]);
            // The shift binds after the subtraction, so this is half the height difference and
            // centres the label on its toggle; e.g. a 40-high toggle and a 20-high label give 10.
            this.optionLabels[i].attachTo(this.optionButtons[i], 20, 24, 5, this.optionButtons[i].getHeight() - this.optionLabels[i].getHeight() >> 1);
            this.panel.addChild(this.optionLabels[i]);
         }
      }

      this.noteLabel = new TextArea(this.noteText, this.frame.getWidth() - 20);
      // Anchors to the last option's toggle, which is only created when that option's text is
      // non-empty.
      this.noteLabel.attachTo(this.optionButtons[this.optionButtons.length - 1], 20, 36, -20, 10);
      this.panel.addChild(this.noteLabel);
      this.submitButton = new ButtonWidget("提交", this.submitBitmap);
      this.submitButton.setPressedImage(this.submitFocusBitmap);
      this.submitButton.attachTo(this.panel, 40, 40, -15, -15);
      this.submitButton.setClickListener(new SubmitListener(this));
      this.panel.addChild(this.submitButton);
      ControlManager.getSharedInstance().addControl(this.panel);
   }

   /**
    * Removes the panel built by the latest readFrom; the reference itself is kept.
    */
   public final void close() {
      ControlManager.getSharedInstance().removeControl(this.panel);
   }
}
