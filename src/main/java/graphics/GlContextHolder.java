package graphics;

/** An edit screen's GL context handle, as kept in GLResourceHelper.current. */
public class GlContextHolder {
}
