/*
 * Builds the create-family dialog and shows it in place of the family panel. A 450x250 container
 * holds a label, a text field and two buttons. One button is wired to ClanCreateAction with the
 * field and the container, the other to ClanWindowCloseAction with the container.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CreateFamilyDialogAction implements Lifecycle {

    CreateFamilyDialogAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        Container container = new Container(450, 250);
        // With this set to false, a touch outside the container does not hide it.
        container.setHideOnOutsideTouch(false);
        TextLabel textlabel = new TextLabel("\u521B\u5EFA\u5BB6\u65CF\u540D\u79F0  ");
        textlabel.setBackColor(0x123456);
        final TextField textfield = new TextField(200, 40, container);
        // The third argument is (250 - label width) / 2; for a label 100 wide that gives 75.
        textlabel.attachTo(container, 6, 6, (250 - textlabel.getWidth()) / 2, 0);
        textfield.attachTo(textlabel, 6, 10);
        container.addChild(textlabel);
        container.addChild(textfield);
        ButtonWidget buttonwidget = new ButtonWidget("\u521B\u5EFA", panel.buttonImage);
        buttonwidget.setPressedImage(panel.buttonHoverImage);
        buttonwidget.attachTo(container, 36, 36, 5, -5);
        buttonwidget.setClickListener(new ClanCreateAction(this, textfield, container));
        ButtonWidget buttonwidget1 = new ButtonWidget("\u53D6\u6D88", panel.buttonImage);
        buttonwidget1.setPressedImage(panel.buttonHoverImage);
        buttonwidget1.attachTo(container, 40, 40, -5, -5);
        buttonwidget1.setClickListener(new ClanWindowCloseAction(this, container));
        container.addChild(buttonwidget);
        container.addChild(buttonwidget1);
        // The family panel is removed before the dialog is added, so the dialog takes its place on
        // screen.
        ControlManager.getSharedInstance().removeControl(panel.familyPanel);
        ControlManager.getSharedInstance().addControl(container);
    }

    final FamilyPanel panel;
}
