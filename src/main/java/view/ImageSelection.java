/*
 * Carries one image to the system clipboard through the Transferable interface, offering it only
 * as DataFlavor.imageFlavor. copyToClipboard builds a new instance around the given image, with
 * the same main window, and installs it as the clipboard contents. getTransferData,
 * isDataFlavorSupported and getTransferDataFlavors then all agree on that single flavour.
 */
package view;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

/**
Implements Transferable to copy into clipboard
*/

final class ImageSelection implements Transferable {
    /**
     * getTransferData returns it as is; only the constructor sets it.
     */
    private Image image;
    /**
     * Kept only to pass on to the selection that copyToClipboard creates.
     */
    private HauptFenster fenster;

    /**
     * Wraps the given image in a new selection instead of reusing this one's image. With a null
     * owner, no lost-ownership callback is made.
     */
    public final void copyToClipboard(BufferedImage image) {
        ImageSelection selection = new ImageSelection(fenster, image);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        toolkit.getSystemClipboard().setContents(selection, null);

    }

    public ImageSelection(HauptFenster fenster, Image image) {
        this.fenster = fenster;
        this.image = image;
    }

    /**
     * Only imageFlavor is served; any other flavour throws UnsupportedFlavorException, as
     * Transferable expects.
     */
    @Override
    public final Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException {
        if (!flavor.equals(DataFlavor.imageFlavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return image;
    }

    @Override
    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(DataFlavor.imageFlavor);
    }

    @Override
    public final DataFlavor[] getTransferDataFlavors() {
        // A fresh array on each call keeps callers from changing a shared one.
        return new DataFlavor[]{DataFlavor.imageFlavor};
    }

}
