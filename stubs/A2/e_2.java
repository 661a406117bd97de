// Stand-in for a library's key/value entry under its shortened compiled-form name A2.e_2: its one caller (a key
// selector in voice.VoiceDispatch) reads only the key, field `a`.
package A2;

public class e_2 {
    public final Object a;

    public e_2(Object a) {
        this.a = a;
    }
}
