/*
 * Mutable counter that starts at one and grows by one per call.
 */
package minvariance;

class Count {
  public int count = 1;
  public void increaseOne() {
    this.count++;
  }
}
