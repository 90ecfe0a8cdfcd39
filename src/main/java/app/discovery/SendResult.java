/*
 * Lists the three outcomes that send reports to its callback.
 */
package app.discovery;

public enum SendResult {
    Success(0), Failed(1), NoEquipmentNearby(2);

    SendResult(int value) {
    }
}
