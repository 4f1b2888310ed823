package unnamed;

public class ArrayChecks {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
