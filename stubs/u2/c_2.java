// Stand-in for a library class under its shortened compiled-form name u2.c_2: the first commit names it only as the
// argument type of SwitchMapper's last kind, a lambda that takes one and does nothing with it, so it has no members.
package u2;

public class c_2 {
}
