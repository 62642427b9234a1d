/*
 * Checks the static table of sprite scales in Item: it has one entry per scale step plus one,
 * rises strictly, and its top entry comes from the last layout curve sample. It also checks how
 * findScaleIndex maps a scale to an index, and that obtaining an item loads its sprite at the top
 * scale once and then reuses the cached copy.
 */
package dormerix.gameplay;

import static dormerix.gameplay.RaceFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;

import org.junit.jupiter.api.Test;

class ScaledSpriteTest {

    @Test
    void scaleStepsAreSampledPickedAndLoadedOnce() throws Exception {
        start();
        // The null receiver reads the table as a static field through the fixture's reflection
        // helper.
        float[] scales = (float[]) field(Item.class, null, "scales");
        assertEquals(Sprite.scaleSteps + 1, scales.length);
        for (int i = 1; i < scales.length; i++) {
            assertTrue(scales[i] > scales[i - 1], "the scales rise with the index");
        }
        assertEquals(1.0f - Game.layout.curve[Game.layout.steps - 1], scales[Sprite.scaleSteps]);
        assertEquals(0, Item.findScaleIndex(0));
        assertEquals(4, Item.findScaleIndex(scales[4]));
        float gap = scales[5] - scales[4];
        // At 0.3 of the gap the distances are 0.3 and 0.7, so index 4 is kept; at 0.45 they are
        // 0.45 and 0.55, and index 5 is already chosen.
        assertEquals(4, Item.findScaleIndex(scales[4] + gap * 0.3f), "more than 1.5 times closer to the lower");
        assertEquals(5, Item.findScaleIndex(scales[4] + gap * 0.45f));
        // A scale above the top entry maps to the last index.
        assertEquals(Sprite.scaleSteps, Item.findScaleIndex(2));

        String path = "/gameplay/grass_1.png";
        // The path must be absent from the cache before the first obtain, so the assertion below
        // proves that obtain loaded it.
        assertNull(SpriteLoader.cached(path));
        Item grass = Item.obtain(16, 0, 0, 100);
        assertSame(grass.sprite, SpriteLoader.cached(path));
        // Width is layout scale times 40 times the top scale, truncated by the int cast.
        assertEquals((int) (Game.layout.scale * 40 * scales[Sprite.scaleSteps]), grass.sprite.getWidth());
        assertSame(grass.sprite, Item.obtain(16, 0, 0, 100).sprite, "the next one comes from the cache");
    }
}
