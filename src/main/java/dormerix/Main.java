/*
 * Shows the race in a fixed-size Swing window and drives it from one game thread. The window's
 * listeners, on the AWT event thread, only append engine events to a shared queue. The game thread
 * drains that queue into the current scene, draws the frame into the back buffer and asks for a
 * repaint. The drawing and paintComponent's copy both hold the buffer's lock, so only a finished
 * frame is shown. main must aim Graphics at the buffer and set up the race before the thread
 * starts.
 */
package dormerix;

import dormerix.engine.Constants;
import dormerix.engine.InputEvent;
import dormerix.engine.KeyEvent;
import dormerix.gameplay.Game;
import dormerix.gameplay.RaceView;
import dormerix.graphics.Graphics;
import dormerix.screens.RaceScene;
import dormerix.screens.Scene;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Starts the game in a window and runs one frame every Game.frameTime ms on one thread. Key and
 * pointer events are queued by the window and handed to the current scene at the next frame.
 */
public final class Main extends JPanel implements Runnable {

    /**
     * The back buffer that every frame draws into; it is also the lock shared by the game thread
     * and painting.
     */
    private BufferedImage buffer = new BufferedImage(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,
            BufferedImage.TYPE_INT_RGB);
    /**
     * Filled by the AWT event thread and emptied by the game thread; Vector's methods are
     * synchronized.
     */
    private Vector events = new Vector();

    public static void main(String[] args) {
        Main main = new Main();
        Graphics.setTarget(main.buffer);
        startRace();
        JFrame frame = new JFrame("Dormerix");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.add(main);
        frame.pack();
        frame.setVisible(true);
        main.requestFocusInWindow();
        new Thread(main).start();
    }

    /**
     * Sets up the race and makes the race screen current, with the race's frame as its listener.
     */
    public static void startRace() {
        Game.start();
        RaceScene scene = new RaceScene();
        // The scene calls this Game instance each frame, and onFrame reads the statics that
        // Game.start has just built.
        scene.setListener(new Game());
        Scene.setCurrent(scene);
    }

    /**
     * One frame: the current scene, then the race drawn over it.
     */
    public static void frame() {
        Scene.getCurrent().render();
        RaceView.draw();
    }

    private Main() {
        setPreferredSize(new Dimension(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT));
        setFocusable(true);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent e) {
                // The second argument is "released", so a press is false and a release is true.
                events.addElement(new KeyEvent(e.getKeyCode(), false));
            }

            public void keyReleased(java.awt.event.KeyEvent e) {
                events.addElement(new KeyEvent(e.getKeyCode(), true));
            }
        });
        // Registered as both mouse and motion listener, because drags arrive only through the
        // motion listener.
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                events.addElement(new InputEvent(0, e.getX(), e.getY()));
            }

            public void mouseDragged(MouseEvent e) {
                events.addElement(new InputEvent(1, e.getX(), e.getY()));
            }

            public void mouseReleased(MouseEvent e) {
                events.addElement(new InputEvent(3, e.getX(), e.getY()));
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            synchronized (buffer) {
                // Oldest first, so a press is handled before its release.
                while (events.size() > 0) {
                    Object e = events.elementAt(0);
                    events.removeElementAt(0);
                    if (e instanceof KeyEvent) {
                        Scene.getCurrent().handleKeyEvent((KeyEvent) e);
                    } else {
                        Scene.getCurrent().handleInputEvent((InputEvent) e);
                    }
                }
                frame();
            }
            repaint();
            // Sleeps out the rest of the frame. With frameTime 40 and a frame that took 15 ms,
            // wait is 25. A frame that took 50 ms gives -10, and the sleep is still 1 ms, so the
            // loop yields.
            long wait = Game.frameTime - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(Math.max(1, wait));
            } catch (InterruptedException e) {
                // An interrupt ends the loop and with it the thread.
                return;
            }
        }
    }

    protected void paintComponent(java.awt.Graphics g) {
        synchronized (buffer) {
            g.drawImage(buffer, 0, 0, null);
        }
    }
}
