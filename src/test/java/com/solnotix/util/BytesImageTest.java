/*
 * Checks BytesImage through the MakeImage interface by rendering edge lines, triples or DOT
 * statements to PNG bytes or ImageViews and measuring the results. Byte results are decoded with
 * ImageIO before their size and orientation are checked. A quality argument fixes the long side:
 * 800 pixels by default in these cases, 300 when passed. Malformed edge lines are expected to
 * throw instead of producing an image.
 */
package com.solnotix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.ImageView;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class BytesImageTest {
    private final MakeImage makeImage = new BytesImage();

    /**
     * Edge lines without spaces, each with an arrow and a label, describing the same a, b, c chain
     * as triples.
     */
    private final List<String> lines = List.of("a->b[label=\"go\"];", "b->c[label=\"stop\"];");

    /**
     * Each triple is source, target and label, matching the two edge lines above.
     */
    private final ArrayList<String[]> triples = new ArrayList<>(List.of(
            new String[]{"a", "b", "go"}, new String[]{"b", "c", "stop"}));

    /**
     * ImageIO.read returns null when no installed reader recognizes the bytes, so this turns bad
     * output into a clear failure instead of a NullPointerException later.
     */
    private static BufferedImage read(byte[] png) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        assertTrue(image != null, "not a PNG");
        return image;
    }

    /**
     * A three-node chain laid out top to bottom must be taller than wide, and its height must
     * equal the requested quality.
     */
    private static void assertVertical(BufferedImage image, int height) {
        assertEquals(height, image.getHeight());
        assertTrue(image.getHeight() > image.getWidth(), "a chain laid out top to bottom");
    }

    /**
     * The left-to-right counterpart: the width must equal the requested quality and exceed the
     * height.
     */
    private static void assertHorizontal(BufferedImage image, int width) {
        assertEquals(width, image.getWidth());
        assertTrue(image.getWidth() > image.getHeight(), "a chain laid out left to right");
    }

    @Test
    void makeBytesImageRendersDotStatementsLeftToRight() throws IOException {
        // makeBytesImage takes full DOT statements, with spaces allowed, and takes no quality
        // argument, so only the orientation is checked.
        BufferedImage image = read(makeImage.makeBytesImage(
                List.of("a -> b [label=\"go\"];", "b -> c;")));
        assertTrue(image.getWidth() > image.getHeight(), "rankdir = LR");
    }

    @Test
    void edgeLinesToVerticalBytes() throws IOException {
        // Without a quality argument the height is 800; passing 300 gives a height of exactly 300.
        assertVertical(read(makeImage.pureMakeBytesImageVertical(lines)), 800);
        assertVertical(read(makeImage.pureMakeBytesImageVertical(lines, 300)), 300);
    }

    @Test
    void edgeLinesToHorizontalBytes() throws IOException {
        assertHorizontal(read(makeImage.pureMakeBytesImageHorizontal(lines)), 800);
        assertHorizontal(read(makeImage.pureMakeBytesImageHorizontal(lines, 300)), 300);
    }

    @Test
    void triplesToVerticalBytes() throws IOException {
        assertVertical(read(makeImage.pureMakeBytesImageVertical(triples)), 800);
        assertVertical(read(makeImage.pureMakeBytesImageVertical(triples, 300)), 300);
    }

    @Test
    void triplesToHorizontalBytes() throws IOException {
        assertHorizontal(read(makeImage.pureMakeBytesImageHorizontal(triples)), 800);
        assertHorizontal(read(makeImage.pureMakeBytesImageHorizontal(triples, 300)), 300);
    }

    @Test
    void imageViewsTakeTheirWidthFromQuality() {
        // Unlike the byte checks, every ImageView is measured by width, whether the layout is
        // vertical or horizontal.
        List<ImageView> views = List.of(
                makeImage.pureMakeImageViewVertical(lines),
                makeImage.pureMakeImageViewVertical(triples),
                makeImage.pureMakeImageViewHorizontal(lines),
                makeImage.pureMakeImageViewHorizontal(triples));
        for (ImageView view : views) {
            assertEquals(800, view.getImage().getWidth());
        }
        List<ImageView> withQuality = List.of(
                makeImage.pureMakeImageViewVertical(lines, 300),
                makeImage.pureMakeImageViewVertical(triples, 300),
                makeImage.pureMakeImageViewHorizontal(lines, 300),
                makeImage.pureMakeImageViewHorizontal(triples, 300));
        for (ImageView view : withQuality) {
            assertEquals(300, view.getImage().getWidth());
        }
        // Index 0 holds the vertical view built from lines and index 2 the horizontal view built
        // from lines.
        ImageView vertical = views.get(0);
        assertTrue(vertical.getImage().getHeight() > vertical.getImage().getWidth());
        ImageView horizontal = views.get(2);
        assertTrue(horizontal.getImage().getWidth() > horizontal.getImage().getHeight());
    }

    @Test
    void malformedEdgeLinesThrow() {
        // One line has a single dash instead of an arrow, the other has no label part; both
        // orientations must throw ArrayIndexOutOfBoundsException for each.
        List<String> noArrow = List.of("a-b[label=\"go\"];");
        List<String> noLabel = List.of("a->b;");
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> makeImage.pureMakeBytesImageVertical(noArrow));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> makeImage.pureMakeBytesImageVertical(noLabel));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> makeImage.pureMakeBytesImageHorizontal(noArrow));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> makeImage.pureMakeBytesImageHorizontal(noLabel));
    }
}
