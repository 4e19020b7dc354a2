/*
 * Subclass of BaseFragment that adds no members of its own.
 */
package me.bakumon.moneykeeper;

public class BaseTaskActivity extends BaseFragment {


}
