/*
 * Subclass of BaseService that adds no members of its own.
 */
package me.bakumon.moneykeeper;

public class BaseDialogActivity extends BaseService {


}
