package com.igexin.push.task2;

// The owner of the BI upload jobs: each job it makes keeps it (BiUploadJob.scheduler)
final class BiUploadScheduler {
}
