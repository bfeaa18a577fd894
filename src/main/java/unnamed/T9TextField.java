/*
 * Text field for phone keypads: keys '0' to '9' type letters by repeated presses, and in
 * predictive mode key codes are typed directly as characters. Other keys cycle the input mode,
 * open a symbol grid, move the caret or delete. keyPressed only decides whether editing starts or
 * stops, and keys are applied on release through handleKey. animate runs on each tick: it blinks
 * the caret, turns an 800 ms hold into a digit and commits a pending repeated-press character
 * after commitDelay. While editing, the form's commands give way to the field's Clear, T9 and
 * Keyboard Toggle commands, which restoreCommands takes away again. Text changes go through
 * insertText, deleteChar and setContent and are reported to caretListener.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class T9TextField
extends BaseTextField {
    /**
     * Starting value of cacheCommands for each new field; true from the static initializer.
     */
    private static boolean predictiveByDefault;
    private long lastToggleTime = System.currentTimeMillis();
    private boolean blinkOn = true;
    /**
     * Insertion point as an index into the text; -1 means not yet placed, and setContent then
     * moves it to the end.
     */
    private int caret = -1;
    private boolean keyHeld;
    private long pressTime;
    private boolean useOverlay = true;
    private long lastActivityTime;
    /**
     * Text as it was before the pending repeated-press character went in; each further press of
     * the same key rebuilds the text from it.
     */
    private String preEditText;
    private int commitDelay = 1000;
    /**
     * Set while the last inserted character can still be replaced by another press of the same
     * key; pendingRepeat counts those presses and picks the character.
     */
    private boolean pendingCommit;
    private int pendingRepeat = 0;
    private int lastKeyCode;
    private int heldKey;
    private static String clearLabel;
    private static String t9Label;
    private static String keyboardToggleLabel;
    private boolean longPress;
    private ScreenCommand previousCommand;
    private static Hashtable keyMaps;
    private String mode;
    private static String[] modeNames;
    private String[] modes;
    private static Vector capitalizedModes;
    private int caretShownMs;
    private int caretHiddenMs;
    /**
     * A letter key code switches a field to predictive input. letterShiftLatched records that this
     * happened and is shared by all fields: it seeds predictive in new fields and enables
     * repeatKey.
     */
    private static boolean autoSwitchOnLetter;
    private static boolean letterShiftLatched;
    private boolean predictive;
    private boolean cacheCommands;
    /**
     * Commands taken off the form while editing when cacheCommands is set; null when nothing is
     * saved.
     */
    private ScreenCommand[] savedCommands;
    private EventDispatcher caretListener;
    private boolean strictKeys;
    private static int hashKeyCode;
    private ScreenCommand extraCommand;
    private ScreenCommand clearCommand;
    private ScreenCommand t9Command;
    private ScreenCommand keyboardToggleCommand;
    private static final char[] symbols;
    private static char[] symbolTable;
    private static final String[] t9Letters;

    public T9TextField() {
        super(1, 20);
        this.mode = "Abc";
        this.modes = modeNames;
        this.caretShownMs = 800;
        this.caretHiddenMs = 200;
        this.predictive = letterShiftLatched;
        this.cacheCommands = predictiveByDefault;
        this.caretListener = new EventDispatcher();
        this.strictKeys = true;
        this.clearCommand = new T9FieldCommand(this, clearLabel, 1);
        this.t9Command = new T9FieldCommand(this, t9Label, 2);
        this.keyboardToggleCommand = new T9FieldCommand(this, keyboardToggleLabel, 3);
    }

    /**
     * Removes the character before the caret and moves the caret back one; does nothing at
     * position 0 or on empty text.
     */
    protected final void deleteChar() {
        String text;
        if ((text = this.getText()).length() > 0 && this.caret > 0) {
            --this.caret;
            super.setContent(new StringBuffer().append(text.substring(0, this.caret)).append(text.substring(this.caret + 1, text.length())).toString());
            this.resetPending();
            this.notifyListener(0, this.caret);
        }
    }

    @Override
    protected final String getStyleName() {
        return "TextField";
    }

    private void resetPending() {
        this.pendingCommit = false;
        this.preEditText = null;
        this.pendingRepeat = 0;
    }

    public final boolean isPending() {
        return this.pendingCommit;
    }

    /**
     * Ends the wait for another press of the same key: the pending character stays as it is.
     */
    final void commitPending() {
        this.resetPending();
        this.repaint();
    }

    public final void setInputMode(String mode) {
        this.mode = mode;
        this.repaint();
    }

    public final String getInputMode() {
        return this.mode;
    }

    public final String[] getModes() {
        return this.modes;
    }

    public final void setModes(String[] modes) {
        this.modes = modes;
        this.mode = modes[0];
    }

    /**
     * Looks backward from the character before the caret, skipping a still-pending character. The
     * nearest non-space character decides: '.' gives upper case and any other character gives
     * lower case, and reaching the start also gives upper case. Example: text "Hi. " with caret 4
     * skips the space at 3, finds '.' at 2 and returns "ABC".
     */
    private String applyAutoCase(String mode) {
        int index = this.caret - 1;
        if (this.pendingCommit) {
            --index;
        }
        String text = this.getText();
        if (index >= text.length()) {
            index = text.length() - 1;
        }
        while (index > -1) {
            if (text.charAt(index) == '.') {
                return mode.toUpperCase();
            }
            if (text.charAt(index) != ' ') {
                return mode.toLowerCase();
            }
            --index;
        }
        return mode.toUpperCase();
    }

    final void onInit() {
    }

    private void setCaret(int position) {
        // Accepts -1 up to the text length inclusive; anything else throws
        // IllegalArgumentException.
        if (position < -1 || position > this.getText().length()) {
            throw new IllegalArgumentException(new StringBuffer().append("Illegal cursor position: ").append(position).toString());
        }
        this.caret = position;
    }

    public final int getCaret() {
        if (this.getText() == null) {
            return 0;
        }
        return Math.min(this.getText().length(), this.caret);
    }

    /**
     * Reports type 2 with position -1, then pulls an unset or out-of-range caret to the end of the
     * new text.
     */
    public final void setContent(String text) {
        super.setContent(text);
        this.notifyListener(2, -1);
        if (this.caret < 0) {
            this.caret = text.length();
        } else if (this.caret > text.length()) {
            this.caret = text.length();
        }
    }

    private static boolean isSoftKey(int keyCode) {
        return keyCode == Screen.clearKey || keyCode == Screen.backspaceKey;
    }

    /**
     * Applies one key and returns whether it was consumed. forceDigits, set on a long press, looks
     * keys up in the digit map and makes the clear key empty the whole text. A key that differs
     * from the previous one first ends any pending character, so the next press inserts a new one.
     */
    private boolean handleKey(int keyCode, boolean forceDigits) {
        if (this.lastKeyCode != keyCode && this.pendingCommit) {
            this.resetPending();
        }
        this.lastKeyCode = keyCode;
        boolean clearKey = T9TextField.isSoftKey(keyCode);
        // Predictive mode inserts any positive key code as that character and leaves nothing
        // pending; zero or negative codes fall through to caret movement and the other keys.
        if (this.predictive && !clearKey) {
            if (keyCode > 0) {
                if (this.preEditText == null) {
                    this.preEditText = this.getText();
                }
                if (this.caret < 0) {
                    this.caret = 0;
                }
                this.insertText(new StringBuffer().append((char)keyCode).toString());
                this.resetPending();
                this.notifyListener(1, this.caret);
                return true;
            }
        } else {
            // the key maps are built on first use
            if (keyMaps == null) {
                // This also adds "Abc" to capitalizedModes, which is what makes that mode go
                // through applyAutoCase.
                capitalizedModes.addElement("Abc");
                keyMaps = new Hashtable();
                Hashtable upperCase = new Hashtable();
                for (int i = 0; i < t9Letters.length; ++i) {
                    // Key code i + 48 is the character '0' + i, so each map is keyed by digit
                    // characters.
                    upperCase.put(new Integer(i + 48), t9Letters[i]);
                }
                keyMaps.put("ABC", upperCase);
                Hashtable lowerCase = new Hashtable();
                for (int i = 0; i < t9Letters.length; ++i) {
                    lowerCase.put(new Integer(i + 48), t9Letters[i].toLowerCase());
                }
                keyMaps.put("abc", lowerCase);
                Hashtable digits = new Hashtable();
                for (int i = 0; i < 10; ++i) {
                    digits.put(new Integer(i + 48), new StringBuffer().append(i).toString());
                }
                keyMaps.put("123", digits);
            }
            String keyMode = this.mode;
            if (forceDigits) {
                keyMode = "123";
            } else if (capitalizedModes.contains(keyMode)) {
                keyMode = this.applyAutoCase(keyMode);
            }
            Hashtable hashtable = (Hashtable)keyMaps.get(keyMode);
            String letters = (String)hashtable.get(new Integer(keyCode));
            // pendingRepeat picks the character cyclically. Example: key '2' in "abc" maps to
            // "abc2"; the first press gives 'a', the fourth gives '2', and the fifth, with
            // pendingRepeat 4, wraps back to 'a'.
            char ch = letters != null ? letters.charAt(this.pendingRepeat % letters.length()) : '\0';
            this.caret = Math.max(this.caret, 0);
            if (ch != '\0') {
                if (this.preEditText == null) {
                    this.preEditText = this.getText();
                }
                // The first press inserts the character and advances the caret, so later presses
                // find it at caret - 1.
                if (!this.pendingCommit) {
                    this.insertText(new StringBuffer().append(ch).toString());
                    this.pendingCommit = true;
                    ++this.pendingRepeat;
                } else {
                    // replace the pending character with the next one on the same key
                    String edited = new StringBuffer().append(this.preEditText.substring(0, this.caret - 1)).append(ch).append(this.preEditText.substring(this.caret - 1, this.preEditText.length())).toString();
                    this.pendingCommit = true;
                    ++this.pendingRepeat;
                    // The base setContent is called directly, so the caret stays put and no type 2
                    // notification with position -1 is sent.
                    super.setContent(edited);
                }
                // In the "123" mode every press is committed at once. Otherwise type 1 reports a
                // new character and type 2 a replaced one.
                if (this.mode.equals("123")) {
                    this.resetPending();
                    this.notifyListener(1, this.caret);
                } else if (this.pendingRepeat == 1) {
                    this.notifyListener(1, this.caret);
                } else {
                    this.notifyListener(2, this.caret);
                }
                return true;
            }
        }
        int action;
        // Game action 5 moves the caret right and game action 2 moves it left, each wrapping
        // between 0 and the text length.
        if ((action = AppContext.getInstance().getGameAction(keyCode)) == 5) {
            ++this.caret;
            if (this.caret > this.getText().length()) {
                this.caret = 0;
            }
            this.repaint();
            return true;
        }
        if (action == 2) {
            --this.caret;
            if (this.caret < 0) {
                this.caret = this.getText().length();
            }
            this.repaint();
            return true;
        }
        // Moves to the mode after the current one in modes, wrapping to the first: "Abc", "ABC",
        // "abc", "123", then "Abc" again. If the current mode is not listed, nothing changes but
        // the key is still consumed.
        if (keyCode == hashKeyCode) {
            for (int i = 0; i < this.modes.length; ++i) {
                if (!this.modes[i].equals(this.mode)) continue;
                if (++i < this.modes.length) {
                    this.setInputMode(this.modes[i]);
                } else {
                    this.setInputMode(this.modes[0]);
                }
                return true;
            }
            return true;
        }
        if (clearKey) {
            if (forceDigits) {
                this.setContent("");
                this.resetPending();
            } else {
                this.deleteChar();
            }
            return true;
        }
        // '*' opens the symbol table
        if (keyCode == 42) {
            ScreenCommand cancelCommand = new ScreenCommand("Cancel");
            AlertDialog.show(null, this.buildSymbolMenu(), new ScreenCommand[]{cancelCommand});
            return true;
        }
        return false;
    }

    /**
     * The caret is advanced before splicing, so the text goes in at the old caret and the caret
     * ends just after it. Example: "abcd" with caret 2 and text "xy" gives "abxycd" with caret 4.
     */
    protected final void insertText(String text) {
        String current = this.getText();
        ++this.caret;
        this.setContent(new StringBuffer().append(current.substring(0, this.caret - 1)).append(text).append(current.substring(this.caret - 1, current.length())).toString());
        if (text.length() > 1) {
            this.caret += text.length() - 1;
        }
    }

    private Panel buildSymbolMenu() {
        ItemSelectedListener itemSelectedListener = new ItemSelectedListener(this);
        char[] chars = symbolTable;
        // Five columns with one button per symbol; the 25 symbols fill five rows, and every button
        // reports to an ItemSelectedListener bound to this field.
        Panel panel = new Panel(new GridLayout(chars.length / 5, 5));
        for (int i = 0; i < chars.length; ++i) {
            Button button = new Button(new StringBuffer().append(chars[i]).toString());
            button.setAlignment(4);
            button.addActionListener(itemSelectedListener);
            panel.add(button);
        }
        return panel;
    }

    /**
     * If animate has already handled the hold as a long press, the release skips handleKey, clears
     * longPress and goes to the base class. Keys that handleKey does not consume also go to the
     * base class.
     */
    public final void keyReleased(int keyCode) {
        if (!this.isEnabled()) {
            return;
        }
        this.keyHeld = false;
        this.lastActivityTime = System.currentTimeMillis();
        if (!this.longPress && this.handleKey(keyCode, false)) {
            return;
        }
        this.longPress = false;
        super.keyReleased(keyCode);
    }

    @Override
    public final void focusChanged(boolean focused) {
        super.focusChanged(focused);
        if (focused || !this.isEditing()) {
            return;
        }
        this.setEditing(false);
        if (this.useOverlay) {
            this.restoreCommands(this.clearCommand, this.t9Command, this.previousCommand);
        } else {
            this.getForm().setDefaultCommand(this.previousCommand);
            this.previousCommand = null;
        }
        this.keyHeld = false;
    }

    @Override
    public final void repeatKey(int keyCode) {
        if (letterShiftLatched) {
            super.repeatKey(keyCode);
        }
    }

    public final void keyPressed(int keyCode) {
        if (!this.isEnabled()) {
            return;
        }
        this.keyHeld = true;
        this.heldKey = keyCode;
        this.pressTime = System.currentTimeMillis();
        // Any ASCII letter key code switches this field to predictive input and latches that for
        // fields created later.
        if (autoSwitchOnLetter && !this.predictive && (keyCode >= 97 && keyCode <= 122 || keyCode >= 65 && keyCode <= 90)) {
            letterShiftLatched = true;
            this.predictive = true;
        }
        int startEditing = 0;
        if (!this.isEditing()) {
            if (!this.isEnabled()) {
                startEditing = 0;
            } else {
                int action = AppContext.getInstance().getGameAction(keyCode);
                // In predictive mode, editing starts on any positive key code, game action 8, a
                // clear or backspace key, or, with strictKeys, game action 2 or 5. Otherwise it
                // starts on a digit key '0' to '9' or on those same actions and keys.
                startEditing = this.predictive ? (keyCode <= 0 && action != 8 && !T9TextField.isSoftKey(keyCode) && (!this.strictKeys || action != 2 && action != 5) ? 0 : 1) : (keyCode >= 48 && keyCode <= 57 || T9TextField.isSoftKey(keyCode) || action == 8 || this.strictKeys && (action == 2 || action == 5) ? 1 : 0);
            }
        }
        if (startEditing != 0) {
            this.setEditing(true);
            // The field's commands are disabled before being inserted, and the old default is kept
            // in previousCommand for restoreCommands.
            if (this.useOverlay) {
                this.t9Command.setEnabled(false);
                this.keyboardToggleCommand.setEnabled(false);
                this.clearCommand.setEnabled(false);
                this.previousCommand = this.swapCommands(this.clearCommand, this.t9Command, this.keyboardToggleCommand);
            } else {
                Screen commandList = this.getForm();
                this.previousCommand = commandList.getDefaultCommand();
                commandList.setDefaultCommand(this.clearCommand);
            }
        } else {
            boolean stopEditing = false;
            if (this.isEditing()) {
                int action = AppContext.getInstance().getGameAction(keyCode);
                // While editing, game actions 8, 1 and 6 end editing; in predictive mode they do
                // so only for negative key codes, so positive key codes keep typing.
                stopEditing = this.predictive ? keyCode < 0 && (action == 8 || action == 1 || action == 6) : action == 8 || action == 1 || action == 6;
            }
            if (stopEditing) {
                this.setEditing(false);
                if (this.useOverlay) {
                    this.restoreCommands(this.clearCommand, this.t9Command, this.previousCommand);
                } else {
                    this.getForm().setDefaultCommand(this.previousCommand);
                    this.previousCommand = null;
                }
                this.notifyStateChanged();
            } else if (!this.isEditing()) {
                super.keyPressed(keyCode);
            }
        }
    }

    private ScreenCommand swapCommands(ScreenCommand primary, ScreenCommand secondary, ScreenCommand toggle) {
        ScreenCommand previous;
        Screen commandList;
        // If the default is already one of this field's own commands, the earlier previousCommand
        // is kept, so entering editing again does not record the field's own command.
        if ((previous = (commandList = this.getForm()).getDefaultCommand()) instanceof T9FieldCommand) {
            previous = this.previousCommand;
        }
        // The form's commands are copied and removed only once per editing session. A system
        // command is added back when AppContext has one, and it is remembered in extraCommand so
        // that restoreCommands removes it.
        if (this.cacheCommands && this.savedCommands == null) {
            this.savedCommands = new ScreenCommand[commandList.getCommandCount()];
            for (int i = 0; i < this.savedCommands.length; ++i) {
                this.savedCommands[i] = commandList.getCommand(i);
            }
            commandList.removeAllCommands();
            if (AppContext.getInstance().hasSystemCommand()) {
                this.getForm().addSystemCommand();
                this.extraCommand = this.getForm().getCommand(0);
            }
        }
        if (AppContext.getInstance().supportsKeyboardToggle()) {
            commandList.insertCommand(toggle, 0);
        }
        commandList.insertCommand(primary, 0);
        commandList.insertCommand(secondary, 0);
        commandList.setDefaultCommand(primary);
        return previous;
    }

    @Override
    protected final boolean allowsInput() {
        return true;
    }

    @Override
    protected final void onIdle() {
        // Toggles editing: a field that is not editing starts, with the same command swap as
        // keyPressed, and an editing field stops and reports a state change.
        if (!this.isEditing()) {
            this.setEditing(true);
            if (this.useOverlay) {
                this.t9Command.setEnabled(false);
                this.clearCommand.setEnabled(false);
                this.keyboardToggleCommand.setEnabled(false);
                this.previousCommand = this.swapCommands(this.clearCommand, this.t9Command, this.keyboardToggleCommand);
            } else {
                Screen commandList = this.getForm();
                this.previousCommand = commandList.getDefaultCommand();
                commandList.setDefaultCommand(this.clearCommand);
            }
        } else if (this.isEditing()) {
            this.setEditing(false);
            if (this.useOverlay) {
                this.restoreCommands(this.clearCommand, this.t9Command, this.previousCommand);
            } else {
                this.getForm().setDefaultCommand(this.previousCommand);
                this.previousCommand = null;
            }
            this.notifyStateChanged();
        } else if (this.isEditing()) {
            return;
        }
    }

    private void restoreCommands(ScreenCommand primary, ScreenCommand secondary, ScreenCommand previous) {
        Screen commandList = this.getForm();
        commandList.removeCommand(primary);
        commandList.removeCommand(secondary);
        commandList.removeCommand(this.keyboardToggleCommand);
        if (this.extraCommand != null) {
            commandList.removeCommand(this.extraCommand);
        }
        commandList.removeCommand(previous);
        // The default goes back to previousCommand, then the saved commands are added back from
        // last to first and the saved array is dropped.
        commandList.setDefaultCommand(this.previousCommand);
        if (this.cacheCommands && this.savedCommands != null) {
            for (int i = this.savedCommands.length - 1; i >= 0; --i) {
                commandList.addCommand(this.savedCommands[i]);
            }
            this.savedCommands = null;
            return;
        }
    }

    @Override
    final void resetInput() {
        // Returns at once when the field is not editing, no key is held and nothing is pending;
        // otherwise it ends editing and clears all key and pending-character state.
        if (!this.isEditing() && !this.keyHeld && !this.pendingCommit) {
            return;
        }
        this.setEditing(false);
        if (this.useOverlay && this.getForm() != null) {
            this.restoreCommands(this.clearCommand, this.t9Command, this.previousCommand);
        }
        this.lastActivityTime = System.currentTimeMillis();
        this.resetPending();
        this.keyHeld = false;
        this.longPress = false;
    }

    @Override
    final void clearKeyState() {
        this.lastActivityTime = System.currentTimeMillis();
        this.keyHeld = false;
        this.longPress = false;
    }

    public final void paint(Graphics2 graphics) {
        StyleManager.getInstance().getRenderer().paint(graphics, this);
        // The focused look is drawn only in the visible phase of the caret blink.
        if (this.blinkOn && this.hasFocus() && this.isEnabled()) {
            StyleManager.getInstance().getRenderer().paintFocused(graphics, this);
        }
    }

    @Override
    protected final Size calcPreferredSize() {
        return StyleManager.getInstance().getRenderer().measure(this);
    }

    @Override
    protected final void registerInputItem() {
        this.getForm().addAnimatable(this);
    }

    /**
     * The caret is shown for caretShownMs and hidden for caretHiddenMs. A blink change returns early, so
     * key handling waits for the next tick. A key held 800 ms or more is handled once, as a long
     * press.
     */
    public final boolean animate() {
        boolean changed = super.animate();
        if (this.hasFocus()) {
            long now = System.currentTimeMillis();
            if (this.blinkOn) {
                if (now - this.lastToggleTime > this.caretShownMs) {
                    this.lastToggleTime = now;
                    this.blinkOn = false;
                    return true;
                }
            } else if (now - this.lastToggleTime > this.caretHiddenMs) {
                this.lastToggleTime = now;
                this.blinkOn = true;
                return true;
            }
            if (this.keyHeld) {
                if (!this.longPress && now - this.pressTime >= 800L) {
                    int keyCode = this.heldKey;
                    T9TextField field = this;
                    field.longPress = true;
                    field.handleKey(keyCode, true);
                }
            } else if (this.pendingCommit && now - this.lastActivityTime > this.commitDelay) {
                this.resetPending();
            }
        } else {
            // Without focus the caret stays hidden, so paint skips the focused look.
            this.blinkOn = false;
        }
        return changed;
    }

    @Override
    public final void pointerPressed(int x, int y) {
        String text;
        int length = (text = this.getText()).length();
        int position = 0;
        Font2 font = this.getStyle().getFont();
        // x becomes relative to the field. The loop leaves position at the last index i for which
        // x exceeds font.measureString(text, 0, i), and a tap past the full text width puts the
        // caret at the end.
        x -= this.getX();
        for (int i = 0; i < length && x > font.measureString(text, 0, i); ++i) {
            position = i;
        }
        if (position == length - 1 && font.stringWidth(text) < x) {
            position = length;
        }
        this.setCaret(position);
        if (!this.isEditing()) {
            // A tap on a field that is not editing starts editing through onIdle.
            this.onIdle();
        } else {
            this.repaint();
        }
    }

    /**
     * Type 0 is sent after a delete, 1 after a new character, and 2 after content is set or a
     * pending character is replaced.
     */
    private void notifyListener(int type, int position) {
        if (this.caretListener != null) {
            this.caretListener.fireIndexChanged(type, position);
        }
    }

    /**
     * Moves the caret to the end of the new text.
     */
    final void setTextAndCaret(String text) {
        super.setTextAndCaret(text);
        this.setCaret(text.length());
    }

    public final boolean isFocusable() {
        return true;
    }

    static void setLastActivity(T9TextField field, long time) {
        field.lastActivityTime = time;
    }

    static void clearHeld(T9TextField field, boolean value) {
        field.keyHeld = false;
    }

    static void clearRepeat(T9TextField field, boolean value) {
        field.longPress = false;
    }

    static {
        // Key code 35 is '#', which cycles the input modes.
        hashKeyCode = 35;
        symbols = new char[]{'.', ',', '?', '!', '$', '@', '\'', '-', '_', ')', '(', ':', ';', '&', '/', '~', '\\', '%', '*', '#', '+', '>', '=', '<', '\"'};
        symbolTable = symbols;
        // Entry i is the sequence of characters for key i, in the order repeated presses produce
        // them; the "abc" map uses its lower-case form.
        t9Letters = new String[]{" 0", ".,?!'\"1-()@/:_", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
        predictiveByDefault = true;
        clearLabel = "Clear";
        t9Label = "T9";
        keyboardToggleLabel = "Keyboard Toggle";
        T9TextField.modeNames = new String[]{"Abc", "ABC", "abc", "123"};
        capitalizedModes = new Vector();
        autoSwitchOnLetter = true;
        letterShiftLatched = false;
    }
}
