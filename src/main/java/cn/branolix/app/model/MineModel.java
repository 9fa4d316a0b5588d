/*
 * Declares an empty class with no state or behavior.
 */
package cn.branolix.app.model;

public class MineModel {

}
