/*
 * Scan levels that each carry an integer value; UNKNOWN holds Integer.MAX_VALUE, and every
 * constant sets kind to 1.
 */
package com.tallavia.iris.distance;

public enum ScanLevel
{
  SL10(10),
  SL25(25),
  UNKNOWN(Integer.MAX_VALUE);

  public final int kind;
  public final int value;
  
  ScanLevel(int value)
  {
    kind = 1;
    this.value = value;
  }
}
