package com.solnotix.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Reads edge lines such as a->b[label="go"]; one a line from the file named by the first argument
 * and writes the vertical PNG to the path named by the second.
 */
public class Example {
    public static void main(String[] args) throws IOException {
        // Both arguments are required; readAllLines decodes UTF-8.
        List<String> lines = Files.readAllLines(Path.of(args[0]));
        MakeImage makeImage = new BytesImage();
        // Creates the output file or overwrites it.
        Files.write(Path.of(args[1]), makeImage.pureMakeBytesImageVertical(lines));
    }
}
