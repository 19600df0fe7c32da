/*
 * KeyListener decorator. Key-down events go first to EmojiCompat's handler and reach the wrapped
 * listener only when that handler does not consume them; every other call passes straight through
 * to the wrapped listener. The handler is its own class, and the second constructor accepts a
 * different one.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

final class EmojiKeyListener implements KeyListener {
    private final KeyListener delegate;
    private final EmojiKeyHandler emojiHandler;

    /**
     * Thin instance wrapper around the static EmojiCompat.handleOnKeyDown call, so it can be
     * replaced through the constructor.
     */
    public static class EmojiKeyHandler {
        public boolean handleKey(Editable editable, int keyCode, KeyEvent keyEvent) {
            return EmojiCompat.handleOnKeyDown(editable, keyCode, keyEvent);
        }
    }

    EmojiKeyListener(KeyListener keyListener) {
        // Uses the default handler, which calls EmojiCompat directly.
        this(keyListener, new EmojiKeyHandler());
    }

    EmojiKeyListener(KeyListener keyListener, EmojiKeyHandler emojiKeyHandler) {
        this.delegate = keyListener;
        this.emojiHandler = emojiKeyHandler;
    }

    @Override
    public void clearMetaKeyState(View view, Editable editable, int states) {
        this.delegate.clearMetaKeyState(view, editable, states);
    }

    @Override
    public int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        // The || short-circuits: when the emoji handler returns true, the wrapped listener never
        // sees this key-down.
        return this.emojiHandler.handleKey(editable, keyCode, keyEvent) || this.delegate.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override
    public boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        // Only key-down is intercepted; this call and key-up go unchanged to the delegate.
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, keyCode, keyEvent);
    }
}
