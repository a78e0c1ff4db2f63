/*
 * Service that pays off the whole outstanding loan. It is shown with the return_loan_text label
 * and the deal icon under the key "ReturnLoan". make succeeds only when money strictly exceeds
 * Inventory's loan. It then deducts the loan and tells LoanRentManager to drop it for the Status
 * id.
 */
package com.lanvivo.moksha.russianempire.LoanRentManagement;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.LoanRentManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Services.Service;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class ReturnLoan extends Service {

    public ReturnLoan(){
        super(StaticApplication.getStaticResources().getString(R.string.return_loan_text),0, R.drawable.deal,"ReturnLoan");
    }

    @Override
    public boolean make(Status status, Inventory inventory) {
        // Strict comparison: money 50 against a loan of 50 is refused and make returns false.
        if(inventory.money>inventory.loan){
            //Remove money, return loan in LoanRentManager
            inventory.money-=inventory.loan;
            // Money is deducted before removeLoad runs; the loan amount passed is read at the
            // call, before removeLoad can change it.
            LoanRentManager.getInstance().removeLoad(status.id,inventory.loan,inventory);
            return true;
        }
        return false;
    }
}
