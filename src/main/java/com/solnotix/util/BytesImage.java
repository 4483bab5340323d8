/*
 * Turns a list of graph edges into a rendered picture, as PNG bytes or a JavaFX ImageView.
 * makeBytesImage writes the entries verbatim into DOT text for the GraphViz helper. The pure
 * methods instead build a directed graph with one labelled link per entry, read from text lines of
 * the form from->to[label="text"]; or from three-element string arrays. Vertical methods add nodes
 * through a mutable graph's creation context and keep the default top-to-bottom layout, while
 * horizontal methods collect link sources and set a left-to-right rank direction. Every pure
 * method encodes through imageToBytes, and the ImageView forms decode those bytes for JavaFX.
 */
package com.solnotix.util;

import com.solnotix.graphviz.GraphViz;

import guru.nidi.graphviz.attribute.Label;
import guru.nidi.graphviz.attribute.Rank;
import guru.nidi.graphviz.engine.Format;
import guru.nidi.graphviz.engine.Graphviz;
import guru.nidi.graphviz.model.Factory;
import guru.nidi.graphviz.model.Graph;
import guru.nidi.graphviz.model.LinkSource;
import guru.nidi.graphviz.model.MutableGraph;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.imageio.ImageIO;

public class BytesImage implements MakeImage {
    static {
        // Placed in a static block so it runs once at class load, before any method here renders a
        // BufferedImage; AWT reads this property when its toolkit first starts.
        System.setProperty("java.awt.headless", "false");
    }

    @Override
    public byte[] makeBytesImage(List<String> stringList) {
        // Builds DOT source as plain text: each list entry is appended unparsed as one statement
        // line, so entries must already be valid DOT such as A->B[label="go"];.
        GraphViz gv = new GraphViz();
        gv.addln(gv.start_graph());
        // rankdir = LR lays the graph out left to right instead of the DOT default of top to
        // bottom.
        gv.addln("rankdir = LR;");
        for (String s : stringList) {
            gv.addln(s);
        }
        gv.addln(gv.end_graph());
        gv.increaseDpi();

        // Hands the accumulated DOT text to the helper with the "png" output type and the "dot"
        // layout engine, and returns its byte array as is.
        return gv.getGraph(gv.getDotSource(), "png", "dot");
    }


    //Vertical

    @Override
    public byte[] pureMakeBytesImageVertical(List<String> stringList) {

        // use() runs the lambda with g as the creation context, so nodes made by Factory.mutNode
        // inside it are added to g without an explicit add call; no rank direction is set, so the
        // layout stays top to bottom.
        MutableGraph g = Factory.mutGraph("lifeCycle").setDirected(true)
                .use((gr, ctx) ->
                {
                    for (String s : stringList) {
                        // Parsing expects exactly from->to[label="text"]; and trims no spaces. For
                        // A->B[label="go"]; from is A, the part after the arrow splits at [label="
                        // into B and go"];, and dropping the last three characters leaves go. A
                        // line without -> or [label=" throws ArrayIndexOutOfBoundsException, and a
                        // remainder shorter than three characters throws
                        // StringIndexOutOfBoundsException.
                        String from = s.split("->")[0];
                        String to = s.split("->")[1].split("\\[label=\"")[0];
                        String label = s.split("->")[1].split("\\[label=\"")[1];
                        label = label.substring(0, label.length() - 3);

                        Factory.mutNode(from).addLink(
                                Factory.to(Factory.mutNode(to))
                                        .add(Label.of(label))
                        );
                    }
                });


        // height(800) scales the rendered picture to 800 pixels tall, and the BufferedImage from
        // toImage() is re-encoded to PNG bytes.
        return imageToBytes(Graphviz.fromGraph(g).height(800).render(Format.PNG).toImage());
    }

    @Override
    public ImageView pureMakeImageViewVertical(List<String> stringList) {

        MutableGraph g = Factory.mutGraph("lifeCycle").setDirected(true)
                .use((gr, ctx) ->
                {
                    for (String s : stringList) {
                        String from = s.split("->")[0];
                        String to = s.split("->")[1].split("\\[label=\"")[0];
                        String label = s.split("->")[1].split("\\[label=\"")[1];
                        // Same line format and failure cases as the parser in the byte[] vertical
                        // method.
                        label = label.substring(0, label.length() - 3);

                        Factory.mutNode(from).addLink(
                                Factory.to(Factory.mutNode(to))
                                        .add(Label.of(label))
                        );
                    }
                });

        // Unlike the byte[] form this scales to 800 pixels wide rather than tall; the PNG bytes
        // are then decoded by JavaFX into an Image.
        return new ImageView(new Image(new ByteArrayInputStream(imageToBytes
                (Graphviz.fromGraph(g).width(800).render(Format.PNG).toImage()))));
    }


    @Override
    public byte[] pureMakeBytesImageVertical(ArrayList<String[]> stringList) {

        MutableGraph g = Factory.mutGraph("lifeCycle").setDirected(true)
                .use((gr, ctx) ->
                {
                    // No text parsing here: each array gives source, target and label at indexes
                    // 0, 1 and 2; a shorter array throws ArrayIndexOutOfBoundsException and extra
                    // elements are ignored.
                    for (String[] s : stringList) {

                        Factory.mutNode(s[0]).addLink(
                                Factory.to(Factory.mutNode(s[1]))
                                        .add(Label.of(s[2]))
                        );
                    }
                });

        return imageToBytes(Graphviz.fromGraph(g).height(800).render(Format.PNG).toImage());
    }


    @Override
    public ImageView pureMakeImageViewVertical(ArrayList<String[]> stringList) {

        MutableGraph g = Factory.mutGraph("lifeCycle").setDirected(true)
                .use((gr, ctx) ->
                {
                    for (String[] s : stringList) {

                        Factory.mutNode(s[0]).addLink(
                                Factory.to(Factory.mutNode(s[1]))
                                        .add(Label.of(s[2]))
                        );
                    }
                });
        return new ImageView(new Image(new ByteArrayInputStream(imageToBytes
                (Graphviz.fromGraph(g).width(800).render(Format.PNG).toImage()))));
    }


    //Horizontal

    @Override
    public byte[] pureMakeBytesImageHorizontal(List<String> stringList) {

        // No creation context is used here, so each link source is kept in this list and passed to
        // the graph explicitly below.
        List<LinkSource> linkSources = new ArrayList<>();

        for (String s : stringList) {
            String from = s.split("->")[0];
            String to = s.split("->")[1].split("\\[label=\"")[0];
            String label = s.split("->")[1].split("\\[label=\"")[1];
            label = label.substring(0, label.length() - 3);

            linkSources.add(Factory.mutNode(from).addLink(
                    Factory.to(Factory.mutNode(to))
                            .add(Label.of(label))
            ));
        }

        // Each with() call returns the graph to build on, so only the result of the whole chain
        // carries both the left-to-right rank direction and the collected links.
        Graph g = Factory.graph("example1").directed().graphAttr().with(Rank.dir(Rank.RankDir.LEFT_TO_RIGHT))
                .with(linkSources);

        // Horizontal output is scaled to 800 pixels wide.
        return imageToBytes(Graphviz.fromGraph(g).width(800).render(Format.PNG).toImage());
    }

    @Override
    public ImageView pureMakeImageViewHorizontal(List<String> stringList) {

        List<LinkSource> linkSources = new ArrayList<>();

        for (String s : stringList) {
            String from = s.split("->")[0];
            String to = s.split("->")[1].split("\\[label=\"")[0];
            String label = s.split("->")[1].split("\\[label=\"")[1];
            label = label.substring(0, label.length() - 3);

            linkSources.add(Factory.mutNode(from).addLink(
                    Factory.to(Factory.mutNode(to))
                            .add(Label.of(label))
            ));
        }

        Graph g = Factory.graph("example1").directed().graphAttr().with(Rank.dir(Rank.RankDir.LEFT_TO_RIGHT))
                .with(linkSources);

        // Same PNG bytes as the byte[] horizontal form, decoded into a JavaFX Image for display.
        return new ImageView(new Image(new ByteArrayInputStream(imageToBytes
                (Graphviz.fromGraph(g).width(800).render(Format.PNG).toImage()))));
    }

    @Override
    public byte[] pureMakeBytesImageHorizontal(ArrayList<String[]> stringList) {

        List<LinkSource> linkSources = new ArrayList<>();

        for (String[] s : stringList) {

            // Indexes 0, 1 and 2 are source, target and label, as in the vertical array overloads.
            linkSources.add(Factory.mutNode(s[0]).addLink(
                    Factory.to(Factory.mutNode(s[1]))
                            .add(Label.of(s[2]))
            ));
        }

        Graph g = Factory.graph("example1").directed().graphAttr().with(Rank.dir(Rank.RankDir.LEFT_TO_RIGHT))
                .with(linkSources);

        return imageToBytes(Graphviz.fromGraph(g).width(800).render(Format.PNG).toImage());
    }


    @Override
    public ImageView pureMakeImageViewHorizontal(ArrayList<String[]> stringList) {
        List<LinkSource> linkSources = new ArrayList<>();

        for (String[] s : stringList) {

            linkSources.add(Factory.mutNode(s[0]).addLink(
                    Factory.to(Factory.mutNode(s[1]))
                            .add(Label.of(s[2]))
            ));
        }

        Graph g = Factory.graph("example1").directed().graphAttr().with(Rank.dir(Rank.RankDir.LEFT_TO_RIGHT))
                .with(linkSources);

        return new ImageView(new Image(new ByteArrayInputStream(imageToBytes
                (Graphviz.fromGraph(g).width(800).render(Format.PNG).toImage()))));
    }



    // Vertical with Quality

    @Override
    public byte[] pureMakeBytesImageVertical(List<String> stringList, int quality) {

        // The quality overloads repeat the unsized versions, with quality taking the place of the
        // fixed 800-pixel dimension.
        MutableGraph g = Factory.mutGraph("lifeCycle").setDirected(true)
                .use((gr, ctx) ->
                {
                    for (String s : stringList) {
                        String from = s.split("->")[0];
                        String to = s.split("->")[1].split("\\[label=\"")[0];
                        String label = s.split("->")[1].split("\\[label=\"")[1];
                        label = label.substring(0, label.length() - 3);

                        Factory.mutNode(from).addLink(
                                Factory.to(Factory.mutNode(to))
                                        .add(Label.of(label))
                        );
                    }
                });


        // For quality 1200 the picture is scaled to 1200 pixels tall; the ImageView counterpart
        // below uses quality as the width instead.
        return imageToBytes(Graphviz.fromGraph(g).height(quality).render(Format.PNG).toImage());
    }

    @Override
    public ImageView pureMakeImageViewVertical(List<String> stringList, int quality) {

        MutableGraph g = Factory.mutGraph("lifeCycle").setDirected(true)
                .use((gr, ctx) ->
                {
                    for (String s : stringList) {
                        String from = s.split("->")[0];
                        String to = s.split("->")[1].split("\\[label=\"")[0];
                        String label = s.split("->")[1].split("\\[label=\"")[1];
                        label = label.substring(0, label.length() - 3);

                        Factory.mutNode(from).addLink(
                                Factory.to(Factory.mutNode(to))
                                        .add(Label.of(label))
                        );
                    }
                });

        // quality sets the width here, matching the unsized ImageView form.
        return new ImageView(new Image(new ByteArrayInputStream(imageToBytes
                (Graphviz.fromGraph(g).width(quality).render(Format.PNG).toImage()))));
    }


    @Override
    public byte[] pureMakeBytesImageVertical(ArrayList<String[]> stringList, int quality) {

        MutableGraph g = Factory.mutGraph("lifeCycle").setDirected(true)
                .use((gr, ctx) ->
                {
                    for (String[] s : stringList) {

                        Factory.mutNode(s[0]).addLink(
                                Factory.to(Factory.mutNode(s[1]))
                                        .add(Label.of(s[2]))
                        );
                    }
                });

        // quality sets the height, as in the byte[] vertical list form.
        return imageToBytes(Graphviz.fromGraph(g).height(quality).render(Format.PNG).toImage());
    }


    @Override
    public ImageView pureMakeImageViewVertical(ArrayList<String[]> stringList, int quality) {

        MutableGraph g = Factory.mutGraph("lifeCycle").setDirected(true)
                .use((gr, ctx) ->
                {
                    for (String[] s : stringList) {

                        Factory.mutNode(s[0]).addLink(
                                Factory.to(Factory.mutNode(s[1]))
                                        .add(Label.of(s[2]))
                        );
                    }
                });
        // quality sets the width, as in every ImageView form.
        return new ImageView(new Image(new ByteArrayInputStream(imageToBytes
                (Graphviz.fromGraph(g).width(quality).render(Format.PNG).toImage()))));
    }


    //Horizontal with Quality

    @Override
    public byte[] pureMakeBytesImageHorizontal(List<String> stringList, int quality) {

        List<LinkSource> linkSources = new ArrayList<>();

        for (String s : stringList) {
            String from = s.split("->")[0];
            String to = s.split("->")[1].split("\\[label=\"")[0];
            String label = s.split("->")[1].split("\\[label=\"")[1];
            label = label.substring(0, label.length() - 3);

            linkSources.add(Factory.mutNode(from).addLink(
                    Factory.to(Factory.mutNode(to))
                            .add(Label.of(label))
            ));
        }

        Graph g = Factory.graph("example1").directed().graphAttr().with(Rank.dir(Rank.RankDir.LEFT_TO_RIGHT))
                .with(linkSources);

        // quality sets the width, as in all horizontal methods.
        return imageToBytes(Graphviz.fromGraph(g).width(quality).render(Format.PNG).toImage());
    }

    @Override
    public ImageView pureMakeImageViewHorizontal(List<String> stringList, int quality) {

        List<LinkSource> linkSources = new ArrayList<>();

        for (String s : stringList) {
            String from = s.split("->")[0];
            String to = s.split("->")[1].split("\\[label=\"")[0];
            String label = s.split("->")[1].split("\\[label=\"")[1];
            label = label.substring(0, label.length() - 3);

            linkSources.add(Factory.mutNode(from).addLink(
                    Factory.to(Factory.mutNode(to))
                            .add(Label.of(label))
            ));
        }

        Graph g = Factory.graph("example1").directed().graphAttr().with(Rank.dir(Rank.RankDir.LEFT_TO_RIGHT))
                .with(linkSources);

        return new ImageView(new Image(new ByteArrayInputStream(imageToBytes
                (Graphviz.fromGraph(g).width(quality).render(Format.PNG).toImage()))));
    }

    @Override
    public byte[] pureMakeBytesImageHorizontal(ArrayList<String[]> stringList, int quality) {

        List<LinkSource> linkSources = new ArrayList<>();

        for (String[] s : stringList) {

            linkSources.add(Factory.mutNode(s[0]).addLink(
                    Factory.to(Factory.mutNode(s[1]))
                            .add(Label.of(s[2]))
            ));
        }

        Graph g = Factory.graph("example1").directed().graphAttr().with(Rank.dir(Rank.RankDir.LEFT_TO_RIGHT))
                .with(linkSources);

        // Same rendering as the unsized array form, with quality as the width.
        return imageToBytes(Graphviz.fromGraph(g).width(quality).render(Format.PNG).toImage());
    }


    @Override
    public ImageView pureMakeImageViewHorizontal(ArrayList<String[]> stringList, int quality) {
        List<LinkSource> linkSources = new ArrayList<>();

        for (String[] s : stringList) {

            linkSources.add(Factory.mutNode(s[0]).addLink(
                    Factory.to(Factory.mutNode(s[1]))
                            .add(Label.of(s[2]))
            ));
        }

        Graph g = Factory.graph("example1").directed().graphAttr().with(Rank.dir(Rank.RankDir.LEFT_TO_RIGHT))
                .with(linkSources);

        return new ImageView(new Image(new ByteArrayInputStream(imageToBytes
                (Graphviz.fromGraph(g).width(quality).render(Format.PNG).toImage()))));
    }


    /**
     * Encodes the image as PNG into memory. If writing throws IOException, the stack trace is
     * printed and whatever was written so far is returned, possibly an empty array, so callers
     * never see the exception; an ImageView built from an empty array gets no picture data.
     */
    private static byte[] imageToBytes(BufferedImage bImage) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(bImage, "png", out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

}
