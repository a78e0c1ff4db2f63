/*
 * Offers a loan as a purchasable service. The constructor builds the label from the sum, shown
 * divided by 100, and from whether the loan is secured by a resource or a building. make() records
 * the debt on the inventory and registers a matching Loan with the LoanRentManager singleton.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.LoanRentManagement.Loan;
import com.lanvivo.moksha.russianempire.LoanRentManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class GetLoan extends Service {
    public int sum = 0;
    public int owner_id = 0;
    public int underId = -1;
    public boolean isUnderRes = false;

    public GetLoan(int sum, int owner_id, boolean isUnderRes , int underId) {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_get_loan) + " " + String.valueOf(sum/100) + " " + StaticApplication.getStaticResources().getString(R.string.money_primary) + " " + ((isUnderRes) ? StaticApplication.getStaticResources().getString(R.string.loan_under_resource) : StaticApplication.getStaticResources().getString(R.string.loan_under_building)), sum, R.drawable.deal, "GetLoan");
        this.sum = sum;
        buying = true;
        this.owner_id = owner_id;
        this.underId = underId;
        this.isUnderRes = isUnderRes;
    }

    @Override
    public boolean make(Status inhabitant, Inventory storage) {
        // A new loan is granted only while no debt remains; any positive balance makes make()
        // return false and change nothing.
        if(storage.loan <= 0){
            // The debt is the sum plus 10%, so a sum of 1000 becomes 1100.
            storage.loan += sum * 1.1;
            storage.loan_term = 28;
            // The Loan carries the same 28-term length, debt, lender id, borrower id and security
            // that were written to the inventory.
            LoanRentManager.getInstance().AddLoan(new Loan(28, (int)(sum * 1.1), owner_id, inhabitant.id, isUnderRes, underId));
            return true;
        }
        return false;
    }
}
