package J3;

/** Stands in for kotlin.Result under the name J3.Result: Failure wraps the exception of a failed result. */
public class Result {
    public static class Failure implements java.io.Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Failure && java.util.Objects.equals(exception, ((Failure) o).exception);
        }

        @Override
        public int hashCode() { return java.util.Objects.hashCode(exception); }

        @Override
        public String toString() { return "Failure(" + exception + ")"; }
    }
}
