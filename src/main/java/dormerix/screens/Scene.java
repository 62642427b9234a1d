/*
 * Base for screens. One static current scene receives rendering and input, and each scene owns a
 * list of widgets that it paints and hit-tests. render runs one frame in a fixed order: tick, the
 * listener callback, layout reset, update, then clearing the screen and painting widgets. Key and
 * pointer events are turned into overridable hooks that return whether the event was consumed. Ids
 * 1 and 2 are reserved for the soft keys, and ids from 1000 up can be removed in bulk.
 */
package dormerix.screens;

import dormerix.engine.Constants;
import dormerix.engine.InputEvent;
import dormerix.engine.KeyEvent;
import dormerix.graphics.Graphics;
import dormerix.graphics.Sprite;

import java.util.Vector;

public abstract class Scene {

    public static int SOFT_KEY_LEFT = 1;
    public static int SOFT_KEY_RIGHT = 2;
    /**
     * render compares a scene against this value to decide whether soft keys are painted.
     */
    private static Scene currentScene = null;

    public static void setCurrent(Scene s) {
        // Switching calls reset, which clears widget focus, then advance(0), which adds nothing to
        // elapsed in this class but runs any subclass override once before the first frame.
        // Passing null leaves no current scene and skips both calls.
        currentScene = s;
        if (currentScene != null) {
            currentScene.reset();
            currentScene.advance(0);
        }
    }

    protected int elapsed = 0;
    protected boolean finished = false;

    public static Scene getCurrent() {
        return currentScene;
    }

    public final int getElapsed() {
        return this.elapsed;
    }

    public final boolean isFinished() {
        return this.finished;
    }
    private Listener listener;
    protected int scrollOffset;
    protected int scrollLimit;
    protected int selectedIndex;
    protected int itemCount;
    protected int itemX = 0;
    protected int itemY;
    protected int itemWidth;
    protected int itemHeight;
    protected int lastIndex;
    protected int anchor;
    protected boolean paused = false;
    protected Scene parent = null;
    /**
     * Insertion order decides both the painting order and which widget wins a hit test.
     */
    private Vector widgets = null;
    private boolean locked = false;

    protected final void addWidget(Widget w) {
        widgets.addElement(w);
    }

    protected final Widget findWidget(int id) {
        // A linear scan returns the first widget with the id, or null.
        int s = widgets.size();
        for (int i = 0; i < s; i++) {
            Widget w = (Widget) widgets.elementAt(i);
            if (w.getId() == id) {
                return w;
            }
        }
        return null;
    }

    protected final boolean removeWidget(int id) {
        // Only the first widget with the id is removed.
        int s = widgets.size();
        for (int i = 0; i < s; i++) {
            Widget w = (Widget) widgets.elementAt(i);
            if (w.getId() == id) {
                widgets.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    protected final boolean removeTransientWidgets(int w) {
        int s = widgets.size();
        // Walking backwards keeps the indices still to be visited valid after a removal. Ids of
        // 1000 and above are removed, and the result is true even when nothing was removed.
        for (int i = s - 1; i >= 0; i--) {
            Widget wx = (Widget) widgets.elementAt(i);
            if (wx.getId() >= 1000) {
                widgets.removeElementAt(i);
            }
        }
        return true;
    }

    private Widget findWidgetAt(int x, int y) {
        int s = widgets.size();
        // Where widgets overlap, the one added earliest, which is also painted first and so lies
        // underneath, takes the input.
        for (int i = 0; i < s; i++) {
            Widget w = (Widget) widgets.elementAt(i);
            if (w.contains(x, y)) {
                return w;
            }
        }
        return null;
    }

    protected final void unfocusAll() {
        int s = widgets.size();
        for (int i = 0; i < s; i++) {
            ((Widget) widgets.elementAt(i)).setFocused(false);
        }
    }

    protected final void unselectAll() {
        int s = widgets.size();
        for (int i = 0; i < s; i++) {
            ((Widget) widgets.elementAt(i)).setPressed(false);
        }
    }

    public final void setListener(Listener l) {
        this.listener = l;
    }

    public final void setParent(Scene p) {
        this.parent = p;
    }

    public final Scene getParent() {
        return parent;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void setSoftKeys(Sprite l1, Sprite l2, Sprite r1, Sprite r2) {
        // Each soft key replaces any existing one with the same id, and a null first sprite just
        // removes it. The right key's position is taken from r1's size so it sits flush in the
        // bottom-right corner, while the left key sits in the bottom-left corner.
        removeWidget(SOFT_KEY_LEFT);
        if (l1 != null) {
            int h = l1.getHeight();
            int y = Constants.SCREEN_HEIGHT - h;
            addWidget(new Widget(0, y, l1, l2, l1, SOFT_KEY_LEFT));
        }
        removeWidget(SOFT_KEY_RIGHT);
        if (r1 != null) {
            int w = r1.getWidth();
            int h = r1.getHeight();
            int x = Constants.SCREEN_WIDTH - w;
            int y = Constants.SCREEN_HEIGHT - h;
            addWidget(new Widget(x, y, r1, r2, r1, SOFT_KEY_RIGHT));
        }
    }

    public abstract void update();

    public abstract void tick();

    public void onShow() {
    }

    public void reset() {
        unfocusAll();
    }

    public final boolean pressLeft() {
        // Focus is cleared on every widget first, so only the soft key ends up focused and
        // pressed; this returns false when no left soft key exists.
        Widget w = findWidget(SOFT_KEY_LEFT);
        unfocusAll();
        if (w != null) {
            w.setFocused(true);
            w.setPressed(true);
            return true;
        } else {
            return false;
        }
    }

    public final boolean pressRight() {
        Widget w = findWidget(SOFT_KEY_RIGHT);
        unfocusAll();
        if (w != null) {
            w.setFocused(true);
            w.setPressed(true);
            return true;
        } else {
            return false;
        }
    }

    public boolean onLeftKey() {
        // By default, releasing code 53 presses the left soft key, while the other release hooks
        // and all held-key hooks here consume nothing.
        return pressLeft();
    }

    public boolean onRightKey() {
        return false;
    }

    public boolean onSelectKey() {
        return false;
    }

    public boolean isFireHeld() {
        return false;
    }

    public boolean isBackHeld() {
        return false;
    }

    public boolean isLeftHeld() {
        return false;
    }

    public boolean isRightHeld() {
        return false;
    }

    public boolean setItemActive(int id, boolean b) {
        // When b is true, a widget with this id must exist; otherwise findWidget returns null and
        // the call below throws NullPointerException. When b is false, nothing changes.
        if (b) {
            Widget w = findWidget(id);
            unfocusAll();
            w.setFocused(true);
            w.setPressed(true);
            return true;
        } else {
            return false;
        }
    }

    public boolean isUpHeld() {
        return false;
    }

    public boolean isDownHeld() {
        return false;
    }

    public boolean isStartHeld() {
        return false;
    }

    public boolean isSelectHeld() {
        return false;
    }

    public boolean isMoveLeft() {
        return isLeftHeld();
    }

    public boolean isKeyHeld(int k) {
        return false;
    }

    public boolean handleKeyEvent(KeyEvent ke) {
        // Presses clear focus and go to the held-state hooks, while releases go to soft-key
        // presses or the on-key hooks. The same code can reach different hooks in each phase; for
        // example, 52 calls isStartHeld on press but onRightKey on release. Unlisted codes go to
        // isKeyHeld on press and are not consumed on release.
        if (!ke.released) {
            unfocusAll();
            if (ke.keyCode == Constants.KEY_LEFT) {
                return isLeftHeld();
            } else if (ke.keyCode == Constants.KEY_RIGHT) {
                return isRightHeld();
            } else if (ke.keyCode == 53) {
                return isMoveLeft();
            } else if (ke.keyCode == 50) {
                return isUpHeld();
            } else if (ke.keyCode == 56) {
                return isDownHeld();
            } else if (ke.keyCode == 52) {
                return isStartHeld();
            } else if (ke.keyCode == 54) {
                return isSelectHeld();
            } else {
                return isKeyHeld(ke.keyCode);
            }
        } else {
            if (ke.keyCode == Constants.KEY_LEFT) {
                return pressLeft();
            } else if (ke.keyCode == Constants.KEY_RIGHT) {
                return pressRight();
            } else if (ke.keyCode == 53) {
                return onLeftKey();
            } else if (ke.keyCode == 52) {
                return onRightKey();
            } else if (ke.keyCode == 54) {
                return onSelectKey();
            } else if (ke.keyCode == 56) {
                return isBackHeld();
            } else if (ke.keyCode == 50) {
                return isFireHeld();
            } else {
                return false;
            }

        }
    }

    public boolean handleInputEvent(InputEvent ie) {
        // Type 1 activates the widget under the point. Type 0 acts only on pressable or enabled
        // widgets and sends soft keys to the held hooks; other widgets reach setItemActive with
        // false after focus is cleared, which returns false. Type 3 calls onPointerReleased, and
        // any other case returns false.
        if (ie.type == 1) {
            Widget w = findWidgetAt(ie.x, ie.y);
            if (w != null) {
                setItemActive(w.getId(), true);
                return true;
            }
        } else if (ie.type == 0) {
            Widget w = findWidgetAt(ie.x, ie.y);
            if (w != null && (w.isPressable() || w.isEnabled())) {
                unfocusAll();
                int k = w.getId();
                if (k == SOFT_KEY_LEFT) {
                    return isLeftHeld();

                } else if (k == SOFT_KEY_RIGHT) {
                    return isRightHeld();

                } else {
                    return setItemActive(k, false);
                }
            }
        } else if (ie.type == 3) {
            onPointerReleased();
        }
        return false;
    }

    public void onPointerReleased() {
    }
    public int nextScene = -1;

    public final void render() {

        // The listener runs after tick and before the layout reset. Because resetLayout runs
        // before update every frame, changes to the item layout fields last only until the next
        // frame.
        tick();
        if (listener != null) {
            listener.onFrame();
        }

        resetLayout();
        update();

        // The current scene paints every widget; any other scene being rendered skips the two soft
        // keys.
        if (currentScene == this) {
            Graphics.fillRect(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
            int si = widgets.size();
            for (int i = 0; i < si; i++) {
                ((Widget) widgets.elementAt(i)).paint();
            }

        } else {
            // soft keys are only drawn while this scene is the current one
            Graphics.fillRect(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
            int si = widgets.size();
            for (int i = 0; i < si; i++) {
                Widget w = (Widget) widgets.elementAt(i);
                if (w != null) {
                    if (w.getId() != SOFT_KEY_LEFT && w.getId() != SOFT_KEY_RIGHT) {
                        w.paint();
                    }
                }
            }
        }


    }
    private int menuHeight = 150;

    public void advance(int time) {
        // elapsed changes only here, by whatever amounts callers pass in.
        elapsed += time;
    }

    public Scene() {

        this.finished = false;
        this.parent = null;
        // The widget list must exist before any widget method runs, so it is created before
        // resetLayout fills the layout fields.
        widgets = new Vector();
        resetLayout();
    }

    /**
     * With menuHeight 150 the menu area is 150 high, spans the full width and ends 35 pixels above
     * the screen bottom, so y = SCREEN_HEIGHT - 185.
     */
    public void resetLayout() {
        int h = menuHeight;
        int y = Constants.SCREEN_HEIGHT - 35 - h;
        itemX = 0;
        itemY = y;
        itemWidth = Constants.SCREEN_WIDTH;
        itemHeight = h;
    }
}
