/*
 * A row of two or three soft-key buttons, chosen by whether the platform has a third soft button,
 * that shows a host screen's commands. Commands live in the items vector, and each add, insert,
 * remove or clear reassigns the buttons from the end of that vector. Once there are more commands
 * than buttons, one button carries the Menu command instead. Pressing a button, or its soft key,
 * runs that button's command and passes it to the host unless the command consumes the event. The
 * Menu command opens an AlertDialog whose own bar has popup set to a command list, and that second
 * bar's onAction closes the dialog with the chosen command.
 */
package unnamed;

import java.util.Vector;

final class SoftButtonBar extends Panel implements ActionListener {
    private Button leftButton;
    private Button rightButton;
    private Button middleButton;
    /**
     * Command slots, not screen order: slot 0 takes the last entry of items.
     */
    private Button[] buttons;
    /**
     * Commands, newest first, except that on a three-button bar the host's default command is
     * appended at the end.
     */
    private Vector items;
    /**
     * Command currently shown on each slot of buttons; it is null when the slot is empty and may
     * be menuItem.
     */
    private ScreenCommand[] buttonItems;
    private ScreenCommand menuItem;
    /**
     * Non-null only on the bar of a menu dialog, where it is the command list; it switches
     * onAction to closing that dialog.
     */
    private ItemList popup;
    /**
     * Optional cell renderer applied to the menu's command list and refreshed in refresh.
     */
    private CellRenderer listener;
    private Screen host;
    private Style menuStyle;
    private TransitionBase menuTransitionIn;
    private TransitionBase menuTransitionOut;
    /**
     * Padding taken from the style passed to setUnselectedStyle and moved onto each button's
     * style.
     */
    private int buttonPadX, buttonPadY;
    private ScreenCommand selectCommand;
    private ScreenCommand cancelCommand;

    public SoftButtonBar(Screen host) {
        this.host = host;
        items = new Vector();

        LookAndFeel theme = StyleManager.getInstance().getRenderer();
        menuStyle = StyleManager.getInstance().getStyle("Menu");

        // Must run before createButton, because buttons are styled with the padding captured here.
        setUnselectedStyle(StyleManager.getInstance().getStyle("SoftButton"));

        menuItem = new ScreenCommand(StyleManager.getInstance().localize("menu", "Menu"), theme.getFrames()[2]);

        menuTransitionIn = SlideTransition.create(1, true, 300, true);
        menuTransitionOut = SlideTransition.create(1, false, 300, true);
        listener = null;

        // The screen order is left, middle, right, but buttons is stored as middle, left, right,
        // so slot 0 is the middle button.
        if (AppContext.getInstance().isThirdSoftButton()) {
            super.setLayout(new GridLayout(1, 3));
            buttons = new Button[3];
            buttons[0] = this.createButton();
            buttons[1] = this.createButton();
            buttons[2] = this.createButton();
            middleButton = buttons[0];
            middleButton.setAlignment(4);
            leftButton = buttons[1];
            rightButton = buttons[2];

            this.add(leftButton);
            this.add(middleButton);
            this.add(rightButton);

            // Only the buttons array is swapped, here and in the two-button branch. leftButton and
            // rightButton keep their screen positions, so keys still press the same screen button
            // while the commands on the two sides trade places.
            if (Screen.isReverseSoftButtons()) {
                final Button tmp = buttons[1];
                buttons[1] = buttons[2];
                buttons[2] = tmp;
            }
        } else {
            super.setLayout(new GridLayout(1, 2));
            buttons = new Button[2];
            buttons[0] = this.createButton();
            buttons[1] = this.createButton();
            middleButton = buttons[0];
            leftButton = buttons[0];
            rightButton = buttons[1];

            this.add(leftButton);
            this.add(rightButton);

            if (Screen.isReverseSoftButtons()) {
                final Button tmp = buttons[0];
                buttons[0] = buttons[1];
                buttons[1] = tmp;
            }
        }

        if (leftButton != null) {
            leftButton.setAlignment(1);
            rightButton.setAlignment(3);
        }

        // One command slot per button, all empty until updateButtons runs.
        buttonItems = new ScreenCommand[buttons.length];
    }

    /**
     * Clears every button and reassigns slots from the end of items. Example: on a two-button bar
     * with A, B and C added in that order, items is [C, B, A], so slot 0 shows A and slot 1 shows
     * Menu. On a three-button bar the same items give A, B and C in slots 0 to 2, and a fourth
     * command puts Menu in slot 2.
     */
    private void updateButtons() {
        if (buttons.length > 1) {
            buttons[0].setText("");
            buttons[1].setText("");
            buttons[0].setIcon((Bitmap) null);
            buttons[1].setIcon((Bitmap) null);
            int oldLen = items.size();

            if (buttons.length > 2) {
                buttons[2].setText("");
                buttons[2].setIcon((Bitmap) null);
                if (oldLen > 2) {
                    if (oldLen > 3)
                        buttonItems[2] = menuItem;
                    else
                        buttonItems[2] = (ScreenCommand) items.elementAt(items.size() - 3);

                    buttons[2].setText(buttonItems[2].getLabel());
                    buttons[2].setIcon(buttonItems[2].getIcon());
                } else
                    buttonItems[2] = null;
            }

            if (oldLen > 0) {
                buttonItems[0] = (ScreenCommand) items.elementAt(items.size() - 1);
                buttons[0].setText(buttonItems[0].getLabel());
                buttons[0].setIcon(buttonItems[0].getIcon());
                if (oldLen > 1) {
                    if (buttons.length == 2 && oldLen > 2)
                        buttonItems[1] = menuItem;
                    else
                        buttonItems[1] = (ScreenCommand) items.elementAt(items.size() - 2);

                    buttons[1].setText(buttonItems[1].getLabel());
                    buttons[1].setIcon(buttonItems[1].getIcon());
                } else
                    buttonItems[1] = null;
            } else {
                buttonItems[0] = null;
                buttonItems[1] = null;
            }

            // With one command the bar may have just grown from zero height (see
            // calcPreferredSize), so the host lays out again.
            if (oldLen == 1 && host.isShown())
                host.revalidate();

            revalidate();
        }
    }

    /**
     * Consumed events are ignored. A bar without a popup treats the source as one of its buttons;
     * a menu dialog's bar closes the enclosing AlertDialog instead.
     */
    public final void onAction(Event event) {
        if (event.isConsumed())
            return;
        final Object source = event.getValue();
        if (popup == null) {
            // The source is cast to Button, so this path expects events from this bar's buttons.
            final Button pressed = (Button) source;
            for (int i = 0; i < buttons.length; ++i) {
                if (pressed == buttons[i]) {
                    if (buttonItems[i] == menuItem) {
                        final AlertDialog dialog = new AlertDialog();
                        dialog.setDialogStyle(menuStyle);
                        dialog.setMenuMode(true);
                        menuStyle.addListener(dialog.getContentPane());
                        dialog.setTransitionIn(this.menuTransitionIn);
                        dialog.setTransitionOut(this.menuTransitionOut);
                        dialog.setLayout(new BorderLayout());
                        dialog.setScrollable(false);
                        // Giving the dialog's own bar the command list as its popup is what makes
                        // that bar's onAction close the dialog.
                        Screen.getSoftButtonBar(dialog).popup = this.host.createCommandList(this.items);
                        if (this.listener != null)
                            Screen.getSoftButtonBar(dialog).popup.setRenderer(this.listener);

                        dialog.getContentPane().getStyle().setPadding(0, 0, 0, 0);
                        dialog.add("Center", Screen.getSoftButtonBar(dialog).popup);
                        // selectCommand holds the host's menu select command and cancelCommand the menu
                        // cancel command.
                        this.selectCommand = this.host.getMenuSelectCommand();
                        this.cancelCommand = Screen.getMenuCancelCommand();
                        // The order of adding decides the slots. Unless either command is the
                        // dialog's default, a two-button dialog ends with cancel in slot 0 and
                        // select in slot 1, and a three-button one with select in the middle slot
                        // 0 and cancel in slot 1.
                        if (AppContext.getInstance().isThirdSoftButton()) {
                            dialog.addCommand(this.selectCommand);
                            dialog.addCommand(this.cancelCommand);
                        } else {
                            dialog.addCommand(this.cancelCommand);
                            dialog.addCommand(this.selectCommand);
                        }

                        dialog.setBackCommand(this.cancelCommand);
                        dialog.setClearCommand(this.cancelCommand);
                        Screen.getSoftButtonBar(dialog).popup.addActionListener(
                                Screen.getSoftButtonBar(dialog));
                        final ScreenCommand selectedItem;
                        // Returns the command the dialog closed with; cancelCommand means dismissed.
                        // The select command stands for the highlighted list entry.
                        if ((selectedItem = this.host.showMenuDialog(dialog)) != this.cancelCommand) {
                            final ScreenCommand eventSource;
                            if (selectedItem == this.selectCommand)
                                eventSource = (ScreenCommand) Screen.getSoftButtonBar(dialog).popup
                                        .getSelectedItem();
                            else
                                eventSource = selectedItem;

                            // A null selection runs no command.
                            if (eventSource != null) {
                                final Event itemEvent = new Event(eventSource);
                                eventSource.onAction(itemEvent);
                                Screen.dispatchCommand(this.host, eventSource);
                            }
                        }

                        // Detached so the list no longer reports to the dialog's bar, and the
                        // menu style no longer holds the dialog.
                        Screen.getSoftButtonBar(dialog).popup.removeActionListener(
                                Screen.getSoftButtonBar(dialog));
                        menuStyle.removeListener(dialog.getContentPane());
                        // If the host is current again the dialog is released; otherwise the host
                        // is shown again and told whether the current screen is an AlertDialog.
                        final Screen hostView;
                        if ((hostView = AppContext.getInstance().getCurrent()) == this.host)
                            dialog.release();
                        else
                            Screen.showAgain(this.host, hostView instanceof AlertDialog);

                        return;
                    }

                    // For ordinary commands, the command's own onAction runs first and may consume
                    // the event, which stops dispatch to the host.
                    if (buttonItems[i] != null) {
                        final Event itemEvent = new Event(buttonItems[i]);
                        buttonItems[i].onAction(itemEvent);
                        if (!itemEvent.isConsumed())
                            Screen.dispatchCommand(this.host, buttonItems[i]);
                    }
                    break;
                }
            }
        } else {
            // On a menu dialog's bar, a soft button closes the nearest AlertDialog above the list
            // with that button's command. Any other action, such as a choice in the list, closes
            // it with the highlighted item.
            final ItemList container = this.popup;
            if (source instanceof Button) {
                for (int i = 0; i < this.buttons.length; ++i) {
                    if (source == this.buttons[i]) {
                        for (Component target = container.getParent(); target != null; target = target.getParent()) {
                            if (target instanceof AlertDialog) {
                                ((AlertDialog) target).closeWithCommand(this.buttonItems[i]);
                                return;
                            }
                        }
                    }
                }
            }

            // If no AlertDialog is found above the list, nothing happens.
            final ScreenCommand item = (ScreenCommand) container.getSelectedItem();

            for (Component target = container.getParent(); target != null; target = target.getParent()) {
                if (target instanceof AlertDialog) {
                    ((AlertDialog) target).closeWithCommand(item);
                    return;
                }
            }
        }
    }

    /**
     * Buttons never take focus, and each one reports to this bar's onAction.
     */
    private Button createButton() {
        final Button button = new Button();
        button.addActionListener(this);
        button.setFocusable(false);
        button.setFocusPainted(false);
        styleButton(button);
        return button;
    }

    /**
     * Each button gets its own copy of the bar's selected style, shared by its unselected and
     * pressed states, with no background image or border.
     */
    private void styleButton(Button button) {
        final Style style = new Style(this.getSelectedStyle());
        button.setUnselectedStyle(style);
        button.setPressedStyle(style);
        style.setBgImage((Bitmap) null);
        style.setBorder((Border) null);
        style.setPadding(2, 2, 2, 2);
        style.setPadding(this.buttonPadX, this.buttonPadY, 2, 2);
        style.setTransparency(0);
    }

    /**
     * Moves the padding at indexes 0 and 2 out of the given style into buttonPadX and buttonPadY
     * and zeroes it there, so that padding applies inside each button instead of around the row.
     * Buttons styled before this call keep the old values until refresh restyles them.
     */
    public final void setUnselectedStyle(Style style) {
        this.buttonPadX = style.getPadding(0);
        this.buttonPadY = style.getPadding(2);
        style.setPaddingAt(0, 0, true);
        style.setPaddingAt(2, 0, true);
        super.setUnselectedStyle(style);
    }

    /**
     * With no text and no icon on slots 0 and 1, the bar asks for zero height, so it collapses
     * when it holds no commands. Slot 2 is filled only when slots 0 and 1 are.
     */
    protected final Size calcPreferredSize() {
        if (buttons.length > 1) {
            final Size size = super.calcPreferredSize();
            if ((buttons[0].getText() == null || buttons[0].getText().equals("")) && (buttons[1].getText() == null
                    || buttons[1].getText().equals(""))) {
                if (buttons[0].getIcon() == null && buttons[1].getIcon() == null)
                    size.setHeight(0);
            }

            return size;
        } else
            return super.calcPreferredSize();
    }

    public final void setMenuTransitions(TransitionBase in, TransitionBase out) {
        this.menuTransitionIn = in;
        this.menuTransitionOut = out;
    }

    public final Button[] getButtons() {
        return buttons;
    }

    protected final String getStyleName() {
        return "SoftButton";
    }

    /**
     * Duplicates are ignored. On a three-button bar the host's default command goes last in items,
     * so updateButtons puts it in slot 0, the middle button; every other command is inserted
     * first.
     */
    public final void addCommand(ScreenCommand command) {
        if (items.contains(command)) return;

        if (buttons.length <= 2 || command != this.host.getDefaultCommand())
            items.insertElementAt(command, 0);
        else
            items.addElement(command);

        this.updateButtons();
    }

    public final ScreenCommand getCommand(int index) {
        return (ScreenCommand) items.elementAt(index);
    }

    public final int getItemCount() {
        return items.size();
    }

    /**
     * Places the command at the given position in items, which changes the slot it gets; Vector
     * throws for an index beyond the current size.
     */
    public final void insertCommand(ScreenCommand command, int index) {
        if (items.contains(command))
            return;

        items.insertElementAt(command, index);
        this.updateButtons();
    }

    public final void clearCommands() {
        items.removeAllElements();
        this.updateButtons();
    }

    public final void removeCommand(ScreenCommand command) {
        items.removeElement(command);
        this.updateButtons();
    }

    public final void setListener(CellRenderer renderer) {
        this.listener = renderer;
    }

    /**
     * Soft keys press buttons only while there are commands. The left and right codes press the
     * buttons at those screen positions, whatever slot they hold, and game action 8 presses the
     * middle button, which on a two-button bar is the left one.
     */
    public final void handleKeyPressed(int keyCode) {
        if (this.items.size() > 0) {
            if (keyCode == Screen.leftSoftKey) {
                if (leftButton != null)
                    leftButton.pressed();
            } else if (keyCode != Screen.rightSoftKey && keyCode != Screen.rightSoftKeyAlt) {
                if (AppContext.getInstance().getGameAction(keyCode) == 8)
                    middleButton.pressed();
            } else if (rightButton != null)
                rightButton.pressed();

        }
    }

    /**
     * A released soft key returns early only when there are commands. Otherwise, and for any other
     * key, the clear and back keys run the host's clear or back command, whose onAction can
     * consume the event and so stop dispatch to the host.
     */
    public final void handleKeyReleased(int keyCode) {
        if (items.size() > 0) {
            if (keyCode == Screen.leftSoftKey) {
                if (leftButton != null)
                    leftButton.released();
                return;
            }
            if (keyCode == Screen.rightSoftKey || keyCode == Screen.rightSoftKeyAlt) {
                if (this.rightButton != null)
                    this.rightButton.released();
                return;
            }
            if (AppContext.getInstance().getGameAction(keyCode) == 8) {
                this.middleButton.released();
                return;
            }
        }

        ScreenCommand command = null;
        if (keyCode == Screen.clearKey)
            command = this.host.getClearCommand();
        else if (keyCode == Screen.backKey || keyCode == Screen.backKeyAlt)
            command = this.host.getBackCommand();

        if (command != null) {
            final Event keyEvent = new Event(command, keyCode);
            command.onAction(keyEvent);
            if (!keyEvent.isConsumed())
                Screen.dispatchCommand(this.host, command);
        }
    }

    /**
     * A dirty menu style is overwritten in place from the manager's Menu style; otherwise the bar
     * switches to the manager's instance. The buttons are then restyled from the refreshed bar
     * style.
     */
    public final void refresh() {
        super.refresh();
        if (this.menuStyle.isDirty())
            this.menuStyle.copyFrom(StyleManager.getInstance().getStyle("Menu"));
        else
            this.menuStyle = StyleManager.getInstance().getStyle("Menu");

        if (this.listener != null) {
            // a temporary list refreshes the custom renderer's styles
            final ItemList list = new ItemList();
            list.setRenderer(this.listener);
            list.refresh();
        }

        for (int i = 0; i < this.buttons.length; ++i)
            this.styleButton(this.buttons[i]);

        this.revalidate();
    }
}
