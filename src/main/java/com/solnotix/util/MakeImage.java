/*
 * Declares the graph-image operations implemented by BytesImage: a DOT-text builder plus pure
 * overloads that vary by layout direction, by result (PNG bytes or ImageView), by edge input (text
 * lines or string arrays) and by an optional int size.
 */
package com.solnotix.util;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.ImageView;

public interface MakeImage {
    /**
     * Entries are used as raw DOT statements, not parsed.
     */
    byte[] makeBytesImage(List<String> stringList);


    //Vertical

    public byte[] pureMakeBytesImageVertical(List<String> stringList);

    public ImageView pureMakeImageViewVertical(List<String> stringList);

    /**
     * Each array is read as source, target and label at indexes 0, 1 and 2.
     */
    public byte[] pureMakeBytesImageVertical(ArrayList<String[]> stringList);

    public ImageView pureMakeImageViewVertical(ArrayList<String[]> stringList);


    //Horizontal

    public byte[] pureMakeBytesImageHorizontal(List<String> stringList);

    public ImageView pureMakeImageViewHorizontal(List<String> stringList);

    public byte[] pureMakeBytesImageHorizontal(ArrayList<String[]> stringList);

    public ImageView pureMakeImageViewHorizontal(ArrayList<String[]> stringList);





     //Vertical with quality

    public byte[] pureMakeBytesImageVertical(List<String> stringList, int quality);

    /**
     * In BytesImage the int replaces the fixed 800-pixel dimension of the render.
     */
    public ImageView pureMakeImageViewVertical(List<String> stringList, int quality);

    public byte[] pureMakeBytesImageVertical(ArrayList<String[]> stringList, int quality);

    public ImageView pureMakeImageViewVertical(ArrayList<String[]> stringList, int quality);


    //Horizontal with quality

    public byte[] pureMakeBytesImageHorizontal(List<String> stringList, int quality);

    public ImageView pureMakeImageViewHorizontal(List<String> stringList, int quality);

    public byte[] pureMakeBytesImageHorizontal(ArrayList<String[]> stringList, int quality);

    public ImageView pureMakeImageViewHorizontal(ArrayList<String[]> stringList, int quality);
}
