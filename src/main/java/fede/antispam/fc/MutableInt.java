/*
 * Wraps one int in a public field that can be changed in place.
 */
package fede.antispam.fc;

public class MutableInt
{
    public int Value;
    public MutableInt(int value)
    { Value = value; }
}
