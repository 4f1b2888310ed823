package unnamed;

public class Validator {

    // A target size is positive, or Integer.MIN_VALUE for the image's own size.
    public static boolean isValidDimensions(int width, int height) {
        return isValidDimension(width) && isValidDimension(height);
    }

    private static boolean isValidDimension(int dimension) {
        return dimension > 0 || dimension == Integer.MIN_VALUE;
    }
}
