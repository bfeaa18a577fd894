package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * A text area of rows and columns. A multi-row area wraps its lines at its width and grows with
 * its content; a longer text scrolls with the up and down keys. An editable area is edited in the
 * phone's own text box, opened by the fire key or a tap, with the area's maximum length and MIDP
 * input constraint; subclasses that take keys in place (allowsInput) edit it themselves.
 */
public class BaseTextField extends Component implements Animatable {
    private String text;
    private final int rows;
    private final int columns;
    private boolean editable = true;
    private boolean editing;
    private int maxLength = 1000;
    private int constraint;
    private int alignment = 1;
    private boolean singleLine;
    private boolean wrapping;
    private boolean growByContent = true;
    private boolean cursorVisible = true;
    private boolean scrollVisible = true;
    private final Vector textListeners = new Vector();

    public BaseTextField(String text) {
        this(text, 1, 20);
    }

    public BaseTextField(int rows, int columns) {
        this("", rows, columns);
    }

    /**
     * A multi-row area wraps its lines until setWrapping(false).
     */
    public BaseTextField(String text, int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.wrapping = rows > 1;
        setScrollable(true);
        setContent(text);
    }

    protected String getStyleName() {
        return "TextArea";
    }

    // ---------------------------------------------------------------- text

    public final String getText() {
        return this.text;
    }

    public void setText(String text) {
        setTextAndCaret(text);
    }

    /**
     * Sets the whole text; a field with a caret puts it after the text.
     */
    void setTextAndCaret(String text) {
        setContent(text);
    }

    /**
     * Every change of the text goes through here; the text is cut to the maximum length.
     */
    public void setContent(String text) {
        if (text == null) {
            text = "";
        }
        this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        invalidate();
        repaint();
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * The MIDP TextField constraint the phone's editor gets; 65536 (PASSWORD) also paints the
     * text as stars.
     */
    public final void setInputMode(int constraint) {
        this.constraint = constraint;
        repaint();
    }

    /**
     * Numeric input is the constraint NUMERIC (2); not numeric is ANY (0).
     */
    public final void setNumeric(boolean numeric) {
        setInputMode(numeric ? 2 : 0);
    }

    public final int getConstraint() {
        return this.constraint;
    }

    // ---------------------------------------------------------------- shape

    public final int getRows() {
        return this.rows;
    }

    public final int getColumns() {
        return this.columns;
    }

    /**
     * Label's values: 1 left, 3 right, 4 centred.
     */
    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        repaint();
    }

    public final int getAlignment() {
        return this.alignment;
    }

    /**
     * A single-line area shows its text on one line, line breaks as spaces, and is measured one
     * row high.
     */
    public final void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        invalidate();
    }

    public final boolean isSingleLine() {
        return this.singleLine;
    }

    public final void setWrapping(boolean wrapping) {
        this.wrapping = wrapping;
        invalidate();
    }

    /**
     * Whether the area is measured with as many rows as its lines when they are more than its
     * rows (the default).
     */
    public final void setGrowByContent(boolean growByContent) {
        this.growByContent = growByContent;
        invalidate();
    }

    public final boolean isGrowByContent() {
        return this.growByContent;
    }

    public final void setScrollVisible(boolean scrollVisible) {
        this.scrollVisible = scrollVisible;
    }

    public final void setCursorVisible(boolean cursorVisible) {
        this.cursorVisible = cursorVisible;
        repaint();
    }

    public final boolean isCursorVisible() {
        return this.cursorVisible;
    }

    /**
     * The lines painted: the text split at its line breaks and, when wrapping, at the last space
     * (or any character) that fits the width inside the padding. Before the area is laid out the
     * display's width stands for its width.
     */
    public final String[] getLines() {
        String content = this.singleLine ? this.text.replace('\n', ' ') : this.text;
        Style s = getStyle();
        int width = (getWidth() > 0 ? getWidth() : AppContext.getInstance().getDisplayWidth())
                - s.getPadding(3) - s.getPadding(2);
        boolean wrap = this.wrapping && !this.singleLine && width > 0;
        Font2 font = s.getFont();
        Vector lines = new Vector();
        int start = 0;
        while (start <= content.length()) {
            int end = content.indexOf('\n', start);
            if (end < 0) {
                end = content.length();
            }
            String paragraph = content.substring(start, end);
            while (wrap && paragraph.length() > 1 && font.stringWidth(paragraph) > width) {
                int cut = paragraph.length() - 1;
                while (cut > 1 && font.stringWidth(paragraph.substring(0, cut)) > width) {
                    cut--;
                }
                int space = paragraph.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space + 1;
                }
                lines.addElement(paragraph.substring(0, cut));
                paragraph = paragraph.substring(cut);
            }
            lines.addElement(paragraph);
            start = end + 1;
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    // ---------------------------------------------------------------- editing

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isEditing() {
        return this.editing;
    }

    /**
     * Starting to edit tells the text listeners componentShown, stopping componentHidden.
     */
    public final void setEditing(boolean editing) {
        if (editing == this.editing) {
            return;
        }
        this.editing = editing;
        for (int i = 0; i < this.textListeners.size(); i++) {
            ComponentEventListener l = (ComponentEventListener) this.textListeners.elementAt(i);
            if (editing) {
                l.componentShown(this);
            } else {
                l.componentHidden(this);
            }
        }
        repaint();
    }

    /**
     * The button that sends the text: down from the area goes to it (Button.attachField links
     * back up).
     */
    public final void attachButton(Button button) {
        setNextField(button);
    }

    public final void addTextListener(ComponentEventListener listener) {
        this.textListeners.addElement(listener);
    }

    /**
     * The text may have changed the area's size: its form is laid out again.
     */
    final void notifyStateChanged() {
        invalidate();
        Panel parent = getParent();
        if (parent != null) {
            parent.revalidate();
        }
    }

    /**
     * Whether keys type into the area in place; the plain area edits in the phone's text box.
     */
    protected boolean allowsInput() {
        return false;
    }

    /**
     * The area was fired or tapped: an editable one opens the phone's text box.
     */
    protected void onIdle() {
        Display display = AppContext.getInstance().getDisplay();
        if (!this.editable || !isEnabled() || display == null) {
            return;
        }
        int size = Math.max(this.maxLength, this.text.length());
        TextBox box = new TextBox("", this.text, size, this.constraint);
        box.addCommand(new Command("OK", Command.OK, 1));
        box.addCommand(new Command("Cancel", Command.CANCEL, 2));
        box.setCommandListener(new NativeEdit(this, box));
        setEditing(true);
        display.setCurrent(box);
    }

    /**
     * Undoes a started input when the area leaves its form.
     */
    void resetInput() {
    }

    /**
     * Forgets keys held when the focus moves.
     */
    void clearKeyState() {
    }

    /**
     * A repeated key counts as one more press.
     */
    public void repeatKey(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * Registers the area with its form for animation ticks; a shown form ticks its whole tree
     * already, so the area never needs it.
     */
    protected void registerInputItem() {
    }

    protected void focusChanged(boolean gained) {
        clearKeyState();
    }

    protected void onExit() {
        resetInput();
    }

    // ---------------------------------------------------------------- keys

    protected boolean handlesArrowKey(int gameAction) {
        if (getLinkedField(gameAction) != null) {
            return false;
        }
        if (gameAction == 2 || gameAction == 5) {
            return allowsInput();
        }
        int scroll = getScrollY();
        return isScrollable()
                && (gameAction == 1 && scroll > 0 || gameAction == 6 && scroll < maxScroll());
    }

    /**
     * Up and down scroll a line.
     */
    public void keyPressed(int keyCode) {
        int action = AppContext.getInstance().getGameAction(keyCode);
        if (isScrollable() && (action == 1 || action == 6)) {
            int line = getStyle().getFont().getHeight();
            int scroll = getScrollY() + (action == 6 ? line : -line);
            setScrollY(Math.max(0, Math.min(scroll, maxScroll())));
            repaint();
        }
    }

    public void keyReleased(int keyCode) {
        if (AppContext.getInstance().getGameAction(keyCode) == 8 && !allowsInput()) {
            onIdle();
        }
    }

    public void pointerReleased(int x, int y) {
        if (!allowsInput()) {
            onIdle();
        }
    }

    private int contentHeight() {
        Style s = getStyle();
        return getLines().length * s.getFont().getHeight() + s.getPadding(0) + s.getPadding(1);
    }

    private int maxScroll() {
        return Math.max(0, contentHeight() - getHeight());
    }

    // ---------------------------------------------------------------- painting

    protected Size calcPreferredSize() {
        return StyleManager.getInstance().getRenderer().measure(this, this.singleLine);
    }

    /**
     * The lines, scrolled, and a scroll bar when they are taller than the area.
     */
    public void paint(Graphics2 g) {
        int scroll = Math.min(getScrollY(), maxScroll());
        setScrollY(scroll);
        g.translate(0, -scroll);
        StyleManager.getInstance().getRenderer().paint(g, this);
        g.translate(0, scroll);
        int content = contentHeight();
        if (this.scrollVisible && content > getHeight() && getHeight() > 0) {
            StyleManager.getInstance().getRenderer().paintScrollBar(g, this,
                    (float) scroll / content, (float) getHeight() / content);
        }
    }

    /**
     * The phone's text box editing an area: OK takes its text on the UI thread, either command
     * goes back to the canvas.
     */
    private static final class NativeEdit implements CommandListener, Runnable {
        private final BaseTextField field;
        private final TextBox box;
        private String result;

        NativeEdit(BaseTextField field, TextBox box) {
            this.field = field;
            this.box = box;
        }

        public final void commandAction(Command command, Displayable displayable) {
            if (command.getCommandType() == Command.OK) {
                this.result = this.box.getString();
            }
            AppContext context = AppContext.getInstance();
            context.callSerially(this);
            context.getDisplay().setCurrent(context.getImpl().getCanvas());
        }

        public final void run() {
            if (this.result != null) {
                this.field.setText(this.result);
            }
            this.field.setEditing(false);
            this.field.notifyStateChanged();
        }
    }
}
