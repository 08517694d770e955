package androidx.appcompat.view;

public class StringConcat {

    public static String concat(String first, String second) {
        return first + second;
    }
}
