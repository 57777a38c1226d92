/* Stand-in for the JSR-205 SizeExceededException (see Message). */
package javax.wireless.messaging;

public class SizeExceededException extends java.io.IOException {
    public SizeExceededException(String message) {
        super(message);
    }
}
