package weps;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public class ImageComponent extends Component {
    public ImageComponent() {
    }

    /**
     * Returns the value of aImage.
     */
    public Image getImage() {
        return aImage;
    }

    public void paint(Graphics g) {
        // The image is stretched to the component's current size; passing this as observer
        // repaints once loading completes.
        g.drawImage(aImage, 0, 0, getSize().width, getSize().height, this);
    }

    /**
     * Sets the value of aImage.
     *
     * @param aImage The value to assign aImage.
     */
    public void setImage(Image aImage) {
        this.aImage = aImage;
        // Repaints at once so the new image is shown.
        repaint();
    }

    Image aImage;
}
